package robust.general;

/**
 * Kinds of stored push messages.
 */
public enum MessageType {
}

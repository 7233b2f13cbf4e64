package robust.shared;

/**
 * Names of the files the backend serves through ApiClient.fetchFile.
 */
public enum FileType {
}

/* Stand-in for the app's response cipher, which is not part of this project: decrypt hands the
 * text back unchanged, and the local server answers in plain text. */
package robust.shared.enc;

public class EncryptionService {
    public String decrypt(String text) {
        return text;
    }
}

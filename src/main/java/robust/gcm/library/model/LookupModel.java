/*
 * A serializable label and value pair with public fields that may be changed, or left null, after
 * construction.
 */
package robust.gcm.library.model;

import java.io.Serializable;

/**
 * A label shown to the user and the value it stands for.
 */
public class LookupModel implements Serializable {
    public String label;
    public String value;

    public LookupModel(String label, String value) {
        this.label = label;
        this.value = value;
    }
}

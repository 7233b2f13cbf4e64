/*
 * Wraps a single message string; JsonApiSource reads its msg field as the converted download URL.
 */
package robust.shared.model;

import java.io.Serializable;

public class SimpleResultModel implements Serializable {
    public String msg;

    public SimpleResultModel() {
    }

    public SimpleResultModel(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}

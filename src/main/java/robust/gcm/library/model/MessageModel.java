/*
 * Carries one pushed message as a serializable object; toString renders it as JSON through
 * GeneralUtil, which is how ConfigActivity lists messages.
 */
package robust.gcm.library.model;

import java.io.Serializable;
import java.util.Map;

import robust.general.MessageType;
import robust.shared.GeneralUtil;

public class MessageModel implements Serializable {
  /**
   * Fixed, so serialized instances stay readable after compatible field changes.
   */
  public static final long serialVersionUID = 20730065839783234L;
  public MessageType type;
  public Map<String, String> configs;
  public String content;
  public String data;
  public String title;
  public String url;
  public String date;

  @Override
  public String toString() {
    return GeneralUtil.toJson(this);
  }
}

/*
 * Holds the result of an IP lookup. createWithRequest fetches JSON from AppUtils.ipInfoUrl and
 * maps it onto the public fields. isSucceed reports whether status equals "success".
 */
package robust.gcm.library.model;

import java.io.Serializable;

import robust.shared.GeneralUtil;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.Logger;

public class IpInfoModel implements Serializable {
  public static final String SUCCESS = "success";
  public String status;
  public String country;
  public String city;
  public String timezone;

  public boolean isSucceed() {
    return SUCCESS.equals(status);
  }

  public static IpInfoModel createWithRequest() {
    try {
      String url = AppUtils.ipInfoUrl;
      String json = ApiClient.instance.fetchUrl(url);
      return GeneralUtil.fromJson(json, IpInfoModel.class);
    }
    catch (Exception e) {
      Logger.warning(e);
      return new IpInfoModel();
    }
  }

  @Override
  public String toString() {
    return GeneralUtil.toJson(this);
  }
}

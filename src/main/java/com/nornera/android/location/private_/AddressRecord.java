/*
 * Flat, JSON-ready copy of a SerializableAddress whose fields are all strings, the locale
 * included. One constructor copies from an address, and toSerializableAddress builds a new one
 * back. parseFromJSON and parseToJSON hand the package-private fields to AddressRecordJson, which
 * reads and writes them directly.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.LocaleCodec;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.location.models.SerializableAddress;

import org.json.JSONObject;

public class AddressRecord implements JsonSerializable
{
  /**
   * Leaves every field null so that parseFromJSON can fill the record afterwards.
   */
  public AddressRecord()
  {
  }

  /**
   * Copies every field, and a null address throws NullPointerException. The locale is kept as the
   * string that LocaleCodec.encode produces.
   */
  public AddressRecord(SerializableAddress address)
  {
    this.countryCode = address.getCountryCode();
    this.countryName = address.getCountryName();
    this.adminArea = address.getAdminArea();
    this.subAdminArea = address.getSubAdminArea();
    this.locality = address.getLocality();
    this.subLocality = address.getSubLocality();
    this.thoroughfare = address.getThoroughfare();
    this.subThoroughfare = address.getSubThoroughfare();
    this.postalCode = address.getPostalCode();
    this.locale = LocaleCodec.encode(address.getLocale());
  }

  /**
   * Builds a new address from the stored fields and turns the locale string back with
   * LocaleCodec.decode.
   */
  public SerializableAddress toSerializableAddress()
  {
    SerializableAddress address = new SerializableAddress();
    address.setCountryCode(countryCode);
    address.setCountryName(countryName);
    address.setAdminArea(adminArea);
    address.setSubAdminArea(subAdminArea);
    address.setLocality(locality);
    address.setSubLocality(subLocality);
    address.setThoroughfare(thoroughfare);
    address.setSubThoroughfare(subThoroughfare);
    address.setPostalCode(postalCode);
    address.setLocale(LocaleCodec.decode(locale));
    return address;
  }

  /**
   * Package-private so AddressRecordJson can reach them; a new field needs a matching key in both
   * of its methods or it will not survive a JSON round trip.
   */
  String countryCode;
  String countryName;
  String adminArea;
  String subAdminArea;
  String locality;
  String subLocality;
  String thoroughfare;
  String subThoroughfare;
  String postalCode;
  /**
   * Holds the encoded locale string, not a Locale object; only LocaleCodec converts between the
   * two.
   */
  String locale;

  @Override
  public void parseFromJSON(JSONObject jSONObject) throws SerializationException
  {
    // Keys that are missing or JSON null leave the matching fields as they were, so parsing into a
    // filled record merges rather than resets.
    AddressRecordJson.fromJson(this, jSONObject);
  }

  @Override
  public JSONObject parseToJSON() throws SerializationException
  {
    return AddressRecordJson.toJson(this);
  }
}

/*
 * Holds one plugin release description (version, download URL, token, validity, local path, flag),
 * built from a JSON string, copied from another instance, or restored from a Parcel.
 */
package com.baidu.mobads.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.ims.snow.u796;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Parcelable
{
	private int flag; //0为否,1为是
	private String url;
	private double version;
	private String token;
	private int status; //0=invalid,1=valid
	private String path;
	private JSONObject json;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one without the other
	 * corrupts the restored object.
	 */
	private VersionInfo(Parcel in){
		this.token = in.readString();
		this.status = in.readInt();
		this.url = in.readString();
		this.version = in.readDouble();
		this.path = in.readString();
		this.flag = in.readInt();
	}
			
	@Override
	public String toString(){
		return json != null ? json.toString() : super.toString();
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public VersionInfo(VersionInfo info,String path,Boolean flag){
		this.version = info.getVersion();
		this.url = info.getUrl();
		this.token = info.getToken();
		this.status = info.isValid()?1:0;
		this.path = path;
		// json stays null here, so toString falls back to Object.toString.
		this.flag = flag?1:0;
	}
	public VersionInfo(String json) {		
		try {
			this.json = new JSONObject(json);
			this.version = this.json.getDouble(u796.֏(""));
			this.url = this.json.getString(u796.֏(""));
			this.token = this.json.getString(u796.֏(""));
			this.status = 1;
			this.path = "";
			this.flag = 0;
		} catch (JSONException e) {
			this.status = 0;
		}
		//url 为空时视为无效
		this.status = (this.getUrl() == null ? 0 : 1);
	}

	public Boolean isValid() {
		return this.status == 1;
	}
	
	public double getVersion(){
		return this.version;
	}

	public String getUrl() {
		return this.url;
	}
	
	public String getToken(){
		return this.token;
	}

	public String getPath(){
		return this.path;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(this.token);
		dest.writeInt(this.status);
		dest.writeString(this.url);
		dest.writeDouble(this.version);
		dest.writeString(this.path);
		dest.writeInt(this.flag);
	}
	
	/**
	 * Parcel uses CREATOR to rebuild instances, e.g. when the Bundle from sendResult is delivered.
	 */
	public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>(){
		
		public VersionInfo createFromParcel(Parcel in) {
			return new VersionInfo(in);
		}

		public VersionInfo[] newArray(int size) {
			return new VersionInfo[size];
		}
	};
	
}

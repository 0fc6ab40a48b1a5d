package com.baidu.mobads.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.ims.snow.u796;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Parcelable
{
	private int flag; //0为否,1为是
	private String version;
	private double score;
	private String token;
	private int status; //0=invalid,1=valid
	private String extra;
	private JSONObject json;

	private VersionInfo(Parcel in){
		this.token = in.readString();
		this.status = in.readInt();
		this.version = in.readString();
		this.score = in.readDouble();
		this.extra = in.readString();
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
	
	public VersionInfo(VersionInfo info,String modex,Boolean flag_x){
		this.score = info.getScore();
		this.version = info.getVersion();
		this.token = info.getToken();
		this.status = info.isValid()?1:0;
		this.extra = modex;
		this.flag = flag_x?1:0;
	}
	public VersionInfo(String json) {		
		try {
			this.json = new JSONObject(json);
			this.score = this.json.getDouble(u796.֏(""));
			this.version = this.json.getString(u796.֏(""));
			this.token = this.json.getString(u796.֏(""));
			this.status = 1;
			this.extra = "";
			this.flag = 0;
		} catch (JSONException e) {
			this.status = 0;
		}
		//version 为空时视为无效
		this.status = (this.getVersion() == null ? 0 : 1);
	}

	public Boolean isValid() {
		return this.status == 1;
	}
	
	public double getScore(){
		return this.score;
	}

	public String getVersion() {
		return this.version;
	}
	
	public String getToken(){
		return this.token;
	}

	public String getExtra(){
		return this.extra;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(this.token);
		dest.writeInt(this.status);
		dest.writeString(this.version);
		dest.writeDouble(this.score);
		dest.writeString(this.extra);
		dest.writeInt(this.flag);
	}
	
	public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>(){
		
		public VersionInfo createFromParcel(Parcel in) {
			return new VersionInfo(in);
		}

		public VersionInfo[] newArray(int size) {
			return new VersionInfo[size];
		}
	};
	
}

/*
 * Holds device configuration as plain public fields: cloud address, header and request flag, an
 * expiry in days, and lists of per-app settings, app control flags and keyed URL entries.
 */
package com.fentavan.sdk.netapp;

import java.util.List;

public class DevConf{
	public String cloudIp;
	public String head;
	public String reqFlag;
	public int expiresDay;
	public List<AppConf> appConfs;
	public List<MinProConf> minProConf;
	public List<AppCtl> appCtls;
	public List<ServUrlConf> servUrlConf;
	/**
	 * AppConf, like every nested class here, is a non-static inner class, so each instance needs
	 * an enclosing instance.
	 */
	public class AppConf{
		
		public boolean enable;
		public int appCode;
		public String appUrl;
		public String packageName;
		public int debugState;
		public String devHostIp;
		public boolean devMode;
		public boolean test;
		public String testUrl;
		public String appKey;
		public String reqComm;
		
		/**
		 * SDKNetUtil.splicingReqConf reads these entries and writes their joined text into
		 * reqComm.
		 */
		public List<ReqConf> reqConfs;
		
		public List<ModConf> modConfs;
		
		public class ReqConf{
			public String reqFile;
			public String act;
			public int expires;
			public boolean flag;
		}
		public class ModConf{
			public String mod;
			public boolean flag;
			public String []authDisables;
		}
	}
	public class AppCtl{
		public String appKey;
		public int flag;
	}
	public class MinProConf{
		public String proKey;
		public String prefixUrl;
	}
	public class ServUrlConf{
		public String servKey;
		public String servUrl;
	}
}

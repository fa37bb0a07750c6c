/*
 * Answers permission and organization queries by calling native functions from the iscAuthApi
 * library and turning their encoded string replies into Java strings and maps. Most reply-handling
 * methods follow one path: reject null or empty input with an empty result, call native code, pass
 * a non-empty reply through CommonMethod.hexStrToByte and CommonMethod.aixToGBK, then split the
 * text on "##", "~~", "!!" and "=". isc_GetModuleList serves three callers through its first
 * argument: 0 for getDataQxList, 1 for getModuleList and 2 for iscGetUserGroups. Access checks go
 * through GetAllowed, where a return of 0 means allowed.
 */
package isc.authority;

import isc.util.CommonMethod;

import java.security.Principal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.Subject;

import weblogic.security.SubjectUtils;

public class Authority {
	static {
		System.loadLibrary("iscAuthApi");
	}

	private static native int GetAllowed(byte[] userid, byte[] modid,
			byte[] power);
	private static native String GetUserSys(String strUserSid, String strProdCode);

	private static native String isc_GetModuleList(int type, String userid,
			String modid);
	private static native String isc_GetOrgMap(String orgid);
	private static native String isc_GetRootOrgMap();
	private static native String isc_GetSubOrgMap(String subid);









	/**
	 * Returns null for null or empty input so iscIsAccessAllowed can refuse before calling native
	 * code.
	 */
	private byte[] str2Byte(String instr) {
		if (instr == null || instr.equals(""))
			return null;
		else
			return CommonMethod.strToByte(instr);
	}
	/**
	 * Returns inobject unchanged; the columns argument plays no part, so every id passed through
	 * it reaches native code as given.
	 */
	public String appLeftToStr(String inobject, String columns) {
		return inobject;
	}
	// Groups the "user=value~~group!!group" records by group: group -> (user -> comma-joined values)
	public HashMap getDataQxList(String userid, String modulelist) {

		// LinkedHashMap keeps groups in the order they first appear in the reply.
		HashMap map = new LinkedHashMap();

		if (userid == null || modulelist == null || userid.equals("")
				|| modulelist.equals("")) {
			return map;
		}
		userid = appLeftToStr(userid, "00000000000000");
		String tmp = isc_GetModuleList(0, userid, modulelist);


		// A null or empty reply returns the empty map.
		if (tmp == null || tmp.equals(""))
			return map;
		// When hexStrToByte yields null, the raw reply text is used instead; new String uses the
		// platform default charset.
		byte[] tmpBytes = CommonMethod.hexStrToByte(tmp);
		tmp = CommonMethod.aixToGBK(tmpBytes == null ? tmp : new String(tmpBytes));


		// Records are separated by "##"; a record with no "~~" part is skipped in every pass.
		String modu[] = tmp.split("##");
		// First pass collects distinct group names in first-seen order.
		Set set = new LinkedHashSet();
		for (int i = 0; i < modu.length; i++) {

			String qx[] = modu[i].split("~~");
			if (qx.length<2)
				continue;
			String qxarr[] = qx[1].split("!!");
			for (int n = 0; n < qxarr.length; n++) {

				set.add(qxarr[n]);
			}

		}
		String modulegroup[] = (String[]) set
				.toArray(new String[] {});
		set = new LinkedHashSet();
		// Example: reply "u1=a~~g1!!g2##u1=b~~g1##u2=c~~g2" gives {g1={u1=a,b}, g2={u1=a, u2=c}}.
		for (int h = 0; h < modulegroup.length; h++) {
			HashMap qxmodu = new LinkedHashMap();
			for (int i = 0; i < modu.length; i++) {
				String qx[] = modu[i].split("~~");
				
				// The group list is split on "!!" and each group name is compared whole.
				if (qx.length>=2 && Arrays.asList(qx[1].split("!!")).contains(modulegroup[h])){
					String qxarr[] = qx[0].split("=");
					set.add(qxarr[0]);
				}
			}
			// Users of the current group in first-seen order; the set is then reused to gather
			// that user's values.
			String username[] = (String[]) set
			.toArray(new String[] {});
			
			set = new LinkedHashSet();
			String qxusername="";
			for (int n = 0; n < username.length; n++) {
				
				for (int i = 0; i < modu.length; i++) {
					String qx[] = modu[i].split("~~");
					if (qx.length>=2 && Arrays.asList(qx[1].split("!!")).contains(modulegroup[h])){
					// The user part before "=" is compared whole.
					if (qx[0].split("=")[0].equals(username[n])){
						
						String qxarr[] = qx[0].split("=");
						set.add(qxarr[1]);
					}
				}
				}
				// The set drops repeated values, so two "u1=a" records in one group still give "a"
				// once.
				Iterator it = set.iterator();
				
				while (it.hasNext()) {
					if (qxusername=="")
					qxusername = it.next().toString();
					else
						qxusername = qxusername+","+it.next().toString();
				}
				// Reset so the next user's values do not include this user's.
				set = new LinkedHashSet();
				qxmodu.put(username[n],qxusername);
				qxusername="";
			}
			
			map.put(modulegroup[h],qxmodu);
		}
	
		return map;

	}
	/**
	 * Each record "module~~key=value!!key=value" becomes module -> ordered map;
	 * "m1~~g1=r!!g2=w##m2~~x" gives {m1={g1=r, g2=w}, m2={}}, since a pair without "=" is dropped.
	 * A repeated module replaces the earlier entry.
	 */
	public HashMap getModuleList(String userid, String modulelist) {
		
		HashMap map = new LinkedHashMap();
		
		if (userid == null || modulelist == null || userid.equals("")
				|| modulelist.equals("")) {
			return map;
		}
		userid = appLeftToStr(userid, "00000000000000");
		String tmp = isc_GetModuleList(1, userid, modulelist);
		if (tmp == null || tmp.equals(""))
			return map;
		byte[] tmpBytes = CommonMethod.hexStrToByte(tmp);
		tmp = CommonMethod.aixToGBK(tmpBytes == null ? tmp : new String(tmpBytes));
		
		String modu[] = tmp.split("##");
		for (int i = 0; i < modu.length; i++) {
			String qx[] = modu[i].split("~~");
			if (qx.length<2)
				continue;
			HashMap temp = new LinkedHashMap();
			String qxarr[] = qx[1].split("!!");
			for (int n = 0; n < qxarr.length; n++) {
				String grqx[]=qxarr[n].split("=");
				if (grqx.length>=2)
				temp.put(grqx[0],grqx[1]);
				}
			map.put(qx[0],temp);	
		}
		return map;
	} 
	/**
	 * Reply "code=name~~code=name" becomes code -> one-element HashSet of the name; "o1=A~~o2=B"
	 * gives {o1=[A], o2=[B]}, and a repeated code keeps the last name.
	 */
	public HashMap getOrgMap(String orgcode){
		HashMap map = new  LinkedHashMap();
		if (orgcode==null||orgcode.equals(""))
			return map;
		String tmp=isc_GetOrgMap(orgcode);
		
		if (tmp == null || tmp.equals(""))
			return map;
		byte []tmp2=CommonMethod.hexStrToByte(tmp);
		tmp = CommonMethod.aixToGBK(new String(tmp2));
		String qxorglist[]=tmp.split("~~");
		
		for (int i=0;i<qxorglist.length;i++){
			String orgarr[]=qxorglist[i].split("=");
			Set set =new HashSet();
			set.add(orgarr[1]);
			map.put(orgarr[0],set);
		}
		return map;
	}
	/**
	 * Reads a single pair: "r=Root" gives {r=Root}; text after a second "=" is dropped and a reply
	 * with no "=" yields an empty map.
	 */
	public HashMap getRootOrgMap(){
		HashMap map = new  HashMap();
		String tmp=isc_GetRootOrgMap();
		
		if (tmp==null||tmp.equals(""))
			return map;
		byte []tmp2=CommonMethod.hexStrToByte(tmp);
		tmp = CommonMethod.aixToGBK(new String(tmp2));
		String qxorglist[]=tmp.split("=");
		if (qxorglist.length>=2)
			map.put(qxorglist[0],qxorglist[1]);
		return map;

	}
	/**
	 * Same parsing as getOrgMap, but values stay plain strings and the HashMap keeps no order.
	 */
	public HashMap getSubOrgMap(String orgcode){
		HashMap map = new  HashMap();
		if (orgcode==null||orgcode.equals(""))
			return map;
		String tmp=isc_GetSubOrgMap(orgcode);
		
		if (tmp == null || tmp.equals(""))
			return map;
		byte []tmp2=CommonMethod.hexStrToByte(tmp);
		tmp = CommonMethod.aixToGBK(new String(tmp2));
		String qxorglist[]=tmp.split("~~");
		for (int i=0;i<qxorglist.length;i++){
			String orgarr[]=qxorglist[i].split("=");
			map.put(orgarr[0],orgarr[1]);
		}
		return map;
	}
/**
 * Uses list type 2 with the fixed module argument "0000" and returns the decoded text unsplit;
 * empty input or an empty reply gives "".
 */
public String iscGetUserGroups(String strUserSid) {
		
		String strReturn="";		
		if (strUserSid==null||strUserSid.equals(""))
				return strReturn;
			strUserSid=appLeftToStr(strUserSid,"00000000000000");			
		String	strReturn1 = isc_GetModuleList(2,strUserSid,"0000");
			if (strReturn1==null||strReturn1.equals(""))
				return strReturn;
			
				byte[] strb=CommonMethod.hexStrToByte(strReturn1);
				if (strb!=null){
					strReturn1=new String(strb);
				}
				strReturn=  CommonMethod.aixToGBK(strReturn1);
			   		 
			 			 
		return strReturn;
	}
	
	/**
	 * Same as the one-argument form, but the caller supplies the product code and both arguments
	 * must be non-empty.
	 */
	public String iscGetUserGroups(String strUserSid,String strProdCode) {
		
		String strReturn="";		
		if (strUserSid==null||strUserSid.equals("")||strProdCode==null||strProdCode.equals(""))
				return strReturn;		
			strUserSid=appLeftToStr(strUserSid,"00000000000000");
		String	strReturn1 = isc_GetModuleList(2,strUserSid,strProdCode);
			if (strReturn1==null||strReturn1.equals(""))
				return strReturn;
				byte[] strb=CommonMethod.hexStrToByte(strReturn1);
				if (strb!=null){
					strReturn1=new String(strb);
				}
				strReturn= CommonMethod.aixToGBK(strReturn1);   		 
			 			 
		return strReturn;
	}
 /**
  * Same decoding as iscGetUserGroups, but the text comes from the GetUserSys native call.
  */
 public String iscGetUserSys(String strUserSid,String strProdCode) {
		
		String strReturn="";		
		if (strUserSid==null||strUserSid.equals("")||strProdCode==null||strProdCode.equals(""))
				return strReturn;		
			strUserSid=appLeftToStr(strUserSid,"00000000000000");
		String	strReturn1 = GetUserSys(strUserSid,strProdCode);		 
			if (strReturn1==null||strReturn1.equals(""))
				return strReturn;
				byte[] strb=CommonMethod.hexStrToByte(strReturn1);
				if (strb!=null){
					strReturn1=new String(strb);
				}
				strReturn= CommonMethod.aixToGBK(strReturn1);
			 			 
		return strReturn;
	}
/**
 * GetAllowed receives user, module and power bytes in that order, although the local named id
 * holds the power; only a native result of 0 gives true, any other value gives false.
 */
public boolean iscIsAccessAllowed(String userid, String modid ,String power){
		   boolean flag = false;
		
		if (userid == null || modid == null || power == null ||
			userid.equals("") || modid.equals("") || power.equals("") ){
			return flag;
		}
		userid=appLeftToStr(userid,"00000000000000");
		byte[] id = str2Byte(power);
		byte   []tm    = str2Byte(userid);
		byte   []qx    = str2Byte(modid);
		if (id == null || tm == null || qx == null)
		    return flag;
		if (GetAllowed(tm,qx,id) == 0)
			return true;
		return flag;

	}
/**
 * Uses infunc as the module and inperms as the power; without a user principal it prints a message
 * to standard output and returns false.
 */
public boolean iscIsAccessAllowed(String infunc,String inperms,Subject userprinciple){
	boolean isag=false;
	if (infunc==null||inperms==null||userprinciple==null||infunc.equals("")||inperms.equals(""))
		return isag;
	Principal userp=SubjectUtils.getUserPrincipal(userprinciple);
	if (userp==null){
		System.out.println("您没有经过身份认证！");
	}
	else{
		// Takes the name of the Subject's user principal as the user id.
		String userid=userp.getName();
		if (userid!=""&&userid!=null)
		{		
			isag=iscIsAccessAllowed(userid,infunc,inperms);
		}
	}	
	return isag;
}
/**
 * Runs getModuleList once with sample arguments and prints the map; needs the native library at
 * run time.
 */
public static void main(String[] args) {
	Authority auth=new Authority();
	HashMap map = new HashMap();
	for (int i =0 ; i<1;i++){
		System.out.println("i="+i);
		map=auth.getModuleList("db5d","0R00");
		System.out.println("test1="+map.toString());
		
	}
}

}

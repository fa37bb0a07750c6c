/*
 * Exposes a set of native queries and sync lifecycle calls as public Java methods, each of which
 * forwards its arguments unchanged to a matching private native method in the IscAuthSyn library.
 * No Java-side state is kept and no argument is checked, so nulls, empty strings and the caller's
 * Result arrays all reach native code as given. Whatever the native side returns, including null,
 * comes back to the caller untouched. The library is loaded once, in the static initializer,
 * before any method can run. Nothing in this class enforces an order among syncInit,
 * inputUpdatedSign and syncFinal.
 */
package isc.authority;

public class AuthSyn {

	 /**
	  * Native declarations bound at first call to symbols in the loaded library; renaming one,
	  * changing its parameter types or moving the class changes the symbol looked up, and a
	  * missing match fails with UnsatisfiedLinkError.
	  */
	 private native String[][] GetObjInfo_ext(int iObjType,
			                        String strObjCode,
			                        String strObjName,
			                        String[] Result);
	 private native String[][] GetGroupUser_ext(String strGrCode,
					   String strGrName,
					   String[] Result);
	 private native String GetOrgCode_ext(String strOrgKey);
	 private native String[][] GetOrgInfo_ext(String strOrgKey,
					   String[] Result);
	 private native String   GetOrgLocality_ext(String strOrgKey);
	 /**
	  * GetRoleInfo_ext, GetRoleRole_ext and GetUserInfo_ext share the GetObjInfo_ext shape of an
	  * int key, a code, a name and a Result array.
	  */
	 private native String[][] GetRoleInfo_ext( int    iObjKey,
	 		                      String strObjCode,
	 		                      String strObjName,
	 		                      String[]        Result);		    
	 private native String[][] GetRoleObj_ext(String strRoleKey,
					                          String strRoleCode,
					                          String[] Result);
	 private native String[][] GetRoleRole_ext(int    iObjKey,
	 		                     String strObjCode,
	 		                     String strObjName,
	 		                     String[]        Result);
	 /**
	  * The two root lookups take only the Result array and return a one-dimensional array, unlike
	  * the tree queries that return String[][].
	  */
	 private native String[] GetRootOrg_ext(String[] Result);
	 private native String[] GetRootSys_ext(String[] Result);
	 private native String[][] GetSubOrg_ext(String strOrgKey,
	 		                    String[]       Result);
	 private native String[][] GetSubSys_ext(String strSysKey,
	 		                    String[]       Result);
	 private native String[][] GetSupOrg_ext(String  strOrgKey,
	 		                    String[] Result);	    
	 private native String[][] GetSupSys_ext(String strSysKey,
	 		                    String[]       Result); 
	 private native String GetSysCode_ext(String strSysKey);
	 private native String[][] GetSysInfo_ext(String strSysKey,
					  String[] Result);
	 private native String   GetSysLocality_ext(String strSysKey);
	 private native String[][] GetUserInfo_ext( int    iObjKey,
	 		                      String strObjCode,
	 		                      String strObjName,
	 		                      String[]        Result);
	 private native String[][] GetUserRole_ext(String strUserKey,
					                           String[]       Result);
	 /**
	  * Returns the native status as a long; the int type argument is passed straight through.
	  */
	 private native long InputUpdatedSign_ext( int iType);
	 private native long Initlize_ext();
	 private native long Finalize_ext();
	    static{
	    	 // Runs during class initialization; if the library cannot be found,
	    	 // UnsatisfiedLinkError escapes here and later attempts to use the class fail with
	    	 // NoClassDefFoundError.
	    	 System.loadLibrary("IscAuthSyn");
	    }
		/**
		 * Every public query below has the same body: one call to its native counterpart with the
		 * arguments in the same order.
		 */
		public String[][] getGroupUser(String strGrCode, String strGrName,String[] Result)

	    {
			return GetGroupUser_ext(strGrCode, strGrName, Result);

	    } 
	    
		/**
		 * iObjType is not range-checked here; any int reaches native code.
		 */
		public String[][] getObjInfo(int iObjType,
                                 String strObjCode,
                                 String strObjName,
                                 String[] Result)
		{
			return GetObjInfo_ext(iObjType,strObjCode,strObjName,Result);
		}

		public String getOrgCode(String strOrgKey)
	    {
	       return GetOrgCode_ext(strOrgKey);
	    } 

		public String[][] getOrgInfo(String strOrgKey,String[] Result)
	    {
	       return GetOrgInfo_ext(strOrgKey,Result);
	    } 

		public String getOrgLocality(String strOrgKey)
	    {
	       return GetOrgLocality_ext(strOrgKey);
	    } 

		public String[][] getRoleInfo(int iObjKey,
                                 String strObjCode,
                                 String strObjName,
                                 String[] Result)
		{
			return GetRoleInfo_ext(iObjKey,strObjCode,strObjName,Result);
		}

		public String[][] getRoleObj(String strRoleKey,String strRoleCode,String[] Result)
	    {
	       return GetRoleObj_ext(strRoleKey,strRoleCode,Result);
	    } 

		public String[][] getRoleRole(int iObjKey,
                                 String strObjCode,
                                 String strObjName,
                                 String[] Result)
		{
			return GetRoleRole_ext(iObjKey,strObjCode,strObjName,Result);
		}

		/**
		 * The Result array passed in is handed to native code as the same reference, and the
		 * native return value is the method's result.
		 */
		public String[] getRootOrg(String[] Result)
	    {
			 return GetRootOrg_ext(Result);
	    } 
		 
		public String[] getRootSys(String[] Result)
	    {
			 return GetRootSys_ext(Result);
	    } 

		public String[][] getSubOrg( String strOrgKey,String[] Result)
	    {
	       return GetSubOrg_ext(strOrgKey,Result);
	    } 

		public String[][] getSupOrg( String strOrgKey,String[] Result)
	    {
	       return GetSupOrg_ext(strOrgKey,Result);
	    } 
	   
		
		public String getSysLocality(String strSysKey)
	    {
	       return GetSysLocality_ext(strSysKey);
	    } 
	    
		public String getSysCode(String strSysKey)
	    {
	       return GetSysCode_ext(strSysKey);
	    } 
		   
		public String[][] getSysInfo(String strSysKey,String[] Result)
	    {
	        		
	       return GetSysInfo_ext(strSysKey,Result);
	    } 
	    
		   
		public String[][] getSubSys( String strSysKey,String[] Result)
	    {
	        		
	       return GetSubSys_ext(strSysKey,Result);
	    } 
		   
		public String[][] getSupSys( String strSysKey,String[] Result)
	    {
	        		
	       return GetSupSys_ext( strSysKey,Result);
	    } 

		public String[][] getUserInfo(int iObjKey,
                                 String strObjCode,
                                 String strObjName,
                                 String[] Result)
		{
			return GetUserInfo_ext(iObjKey,strObjCode,strObjName,Result);
		}

		public String[][] getUserRole(String strUserKey,String[] Result)
	    {
	       return GetUserRole_ext(strUserKey,Result);
	    } 

		/**
		 * Forwards udptype as the int type argument and returns the native long unchanged.
		 */
		public long inputUpdatedSign(int udptype){
	    	return InputUpdatedSign_ext(udptype);
	    }
	    
	    /**
	     * Wraps Initlize_ext and returns its long status without interpreting it.
	     */
	    public long syncInit(){
	    	return Initlize_ext();
	    }
	    
	    /**
	     * Wraps Finalize_ext and returns its long status without interpreting it.
	     */
	    public long syncFinal(){
	    	return Finalize_ext();
	    }
		
       
	       
}

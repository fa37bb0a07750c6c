/*
 * Wraps an AuthClient device session in string-based calls for opening a cryptographic device,
 * reading its certificate, hashing, symmetric encryption, signing, signature verification and
 * digital envelopes. Each public operation first turns its string inputs into bytes. The format
 * (hex, Base64 or raw text) is chosen by a length rule or by a flag. The operation then calls one
 * AuthClient method with the socketData handle and the shared recvData buffer, and writes the
 * outcome into the public fields errCode, errMsg, strResult and lenResult. openDevice must run
 * first to set socketData, and closeDevice clears it; each call overwrites the result fields, so
 * callers read them right after the operation.
 */
package isc.authclt;

import isc.base64.Base64;
import isc.log.IscLog;
import isc.util.CommonMethod;

/**
 * Every operation writes the same recvData buffer and result fields, so two calls running at once
 * on one instance would overwrite each other's output.
 */
public class IscJcrypt 

{
	private AuthClient authClient;  
	/**
	 * Handle returned by openDevice; null before opening and after closeDevice, and passed
	 * unchanged to every device call.
	 */
	private SocketData socketData;          //设备标示句柄
	/**
	 * Single output buffer reused by every AuthClient call; its data and length are read right
	 * after each call and are replaced by the next one.
	 */
	private RecvData recvData=null;
	/**
	 * Text form (hex or Base64) of the last successful output; methods leave it unchanged when
	 * their call fails, so it can still hold an earlier result.
	 */
	public  String  strResult;
	/**
	 * One-element array holding the byte length of the last output; some methods preset it to
	 * MAX_BUFF_LENGTH before a call and replace it with the received length afterwards.
	 */
	public  int[]   lenResult=new int[1];
	public	int     errCode;              //错误代码
	public	String  errMsg;              //错误信息
	private int     MAX_BUFF_LENGTH=4096;
	private int     MAX_CERT_LENGTH=2048;
	/**
	 * Returned as errCode (9) when a required string is empty; signFile and verifySignFile use the
	 * literal 9 for the same case.
	 */
	private int  ERR_DATA_LENGTH=0x9;   //数据长度错误码
	private  int  AT_KEYEXCHANGE=1;     //非对称算法加解密使用参数 密钥交换
	/**
	 * Key-spec value passed to Crypt_Sign and Crypt_SignHash in sign().
	 */
	private  int  AT_SIGNATURE=2;       //非对称算法加解密使用参数 签名验证
	private  int  CAPUBKEY=0;           //未用
	/**
	 * In sign() this bit marks the input as a digest and routes it to Crypt_SignHash; signFile ORs
	 * it into its flags, and verifySignFile passes the same value 0x10 as a literal.
	 */
	private  int  SIGN_HASHED_DATA = 0x00000010;//签名时原文为杂凑
	private  int  SIGN_INCLUDE_NONE = 0x00000000;//签名时不包含附加项		
	private  int  SIGN_INCLUDE_DATA = 0x00000001;//签名时包含原文
	private  int  SIGN_INCLUDE_CERT = 0x00000001;//未用
	private  int  SIGN_EXCLUDE_SIGN = 0x00000004;//数字信封是否包含签名结果		
	private  int  SIGN_INCLUDE_ATTR        = 0x00000008;//数字信封时是否包含时间
	/**
	 * When this bit is set in a flags argument the output is Base64; the extra bit 0x00010000
	 * switches from Base64.encode to Base64.encodeLfCr, and SIGN_FORMAT_B64CRLF (0x00410000) sets
	 * both bits.
	 */
	private  int  SIGN_FORMAT_B64        = 0x00400000;//输入/输出格式
	
	private  int  SIGN_FORMAT_B64CRLF    = 0x00410000;//输入/输出格式
	/**
	 * Provider type used by the shorter openDevice overloads and substituted when provType is 0.
	 */
	private  int  CRYPT_PROV_TYPE_APKCS11  =   0x604  ;  

	public  String serialNumber;			//证书序列号
	/**
	 * Logger written only by openDevice and closeDevice, each line prefixed with userInfo.
	 */
	private IscLog  iscJcryptLog=new IscLog();
	/**
	 * Set through setUserInfo and used as the log-line prefix.
	 */
	public  String userInfo="";              //用户名称及请求的编号
	/**********************************************************************************
	*功    能：构造函数
	***********************************************************************************/
	public IscJcrypt(){
		// authClient and recvData live as long as the object; no device is opened until openDevice
		// is called.
		authClient = new AuthClient(); 
		recvData=new RecvData();
	}
	
	/**
	 * 复制byte数组的一段
	 */
	private byte[] byteCopyToByte(byte[] data,int start,int length)
	{
			// Copies length bytes starting at start into a new array; System.arraycopy throws
			// IndexOutOfBoundsException if the range runs past the end of data.
			byte[] tmp = new byte[length];
			System.arraycopy(data,start,tmp,0,length);
			return tmp;		
	}
	/**
	 * Hex-encodes only the range data[start, start+length) by copying it out first and passing the
	 * copy to byteToHex(byte[]).
	 */
	private String byteToHex(byte[] data,int start,int length)
	{
			byte[] tmp = new byte[length];
			System.arraycopy(data,start,tmp,0,length);
			return byteToHex(tmp);		
	}
	
		/*************************************************************************
		*功    能：获取杂凑算法ID
		*说    明：	按签名数据中的算法OID判断，先查SHA1再查MD5
		***************************************************************************/
	private int getHashAlgId(byte[] Input)
	{
			
			// Returns 0 when Input is null or neither byte sequence occurs; verifySignFile passes
			// the result straight to Crypt_HashFile as the hash algorithm ID.
			int ret=0;
			if (Input != null)
			{				
				// The arrays hold signed byte values, so an entry such as -122 matches a stored
				// byte above 127 when compared with Input[i], which Java widens with sign
				// extension.
				int MD5_OID[]={42 ,-122,72,-122,-9,13,2,5};
				int SHA1_OID[]={43,14,3,2,26};
				
				int i=0;
				// The bound i+4<Input.length keeps the five-byte window inside the array, so
				// inputs shorter than five bytes skip the search.
				for ( i=0;i+4<Input.length;i++)
				{
						if (Input[i]==SHA1_OID[0] && Input[i+1]==SHA1_OID[1] && Input[i+2]==SHA1_OID[2] && Input[i+3]==SHA1_OID[3] && Input[i+4]==SHA1_OID[4])
						{
							ret=544;
							break;
						}
				}
				
				// SHA1_OID is searched across the whole input first, so an input containing both
				// sequences yields 544; MD5_OID is searched only when no SHA1_OID match was found,
				// yielding 528.
				if(ret==0)
				{
					for (i=0;i+7<Input.length;i++)
					{
						if (Input[i]==MD5_OID[0] && Input[i+1]==MD5_OID[1] && Input[i+2]==MD5_OID[2] && Input[i+3]==MD5_OID[3]
								&& Input[i+4]==MD5_OID[4]  && Input[i+5]==MD5_OID[5]
								             && Input[i+6]==MD5_OID[6] && Input[i+7]==MD5_OID[7]
								             )
						{
							ret =528;
							break;
						}
					}
				}
			}
			
			return ret;
			
		}
		
	/**
	 * 是否空
	 * @param str
	 * @return
	 */
	private boolean isEmpty(String str)
	{
				// null and "" both count as empty; a string of spaces does not.
				if (str==null||str.equals(""))
				    return true;
				  else
					return false;
	}

	//测试方法
	public static void main(String[] args){
		
		// Manual test run. It opens the device with the default arguments and exits if that fails,
		// then reads certificate type 2 and signs a ten-character string twice. It verifies the
		// second signature against the certificate, then signs and verifies test.txt and closes
		// the device. Each step reads its output from the public fields.
		IscJcrypt sim = new IscJcrypt();
		for (int i=0;i<1;i++)
			{
				System.out.println("i=====================" + i);
				sim.openDevice(
						"Slot1","authclt",sim.CRYPT_PROV_TYPE_APKCS11,"88880001");
				System.out.println(sim.errMsg);
	      		System.out.println(sim.strResult);

	      		if (sim.errCode != 0) System.exit(0);

	      		sim.readCert(2);

	      		String result_Cert = sim.strResult;
	      		System.out.println(sim.errMsg);
	      		System.out.println("证书:" + result_Cert);

	      		String signInfo ="";
	      		for (int k=0;k<10;k++)
	      		{
	      			signInfo +="1";
	      		}
	      		int signInfoLen=signInfo.length();

	      		sim.signData(signInfo,signInfoLen,"SHA1withRSA");
	      		System.out.println("签名数据="+ signInfo);
	      		System.out.println("签名结果=" + sim.strResult);

	      		sim.signData(signInfo,signInfoLen,"SHA1withRSA");
	      		System.out.println("签名结果=" + sim.strResult);

	      		// Uses strResult from the second signData call; it is cleared on the next line,
	      		// before signFile runs.
	      		sim.verifySign(sim.strResult,signInfo,signInfoLen, result_Cert);
	      		System.out.println(sim.errMsg);
	      		sim.strResult="";
	      		// The relative path is resolved against the process working directory.
	      		sim.signFile("test.txt","MD5withRSA");
	      		System.out.println("test.txt文件签名结果=" + sim.strResult);
	      		System.out.println(sim.errMsg);
	      		
	      		sim.verifySignFile(sim.strResult,"test.txt",result_Cert);
	      		System.out.println("验证llll＝" + sim.getErrMsg());


	      		sim.closeDevice();
			}


	}
	/**********************************************************************
		*功    能：		获取文本形式的错误信息
	 	* 参    数：		errCode 错误码
		*说    明： 
	***********************************************************************/
	private void makeErrMsg(int errCode)
	{
		// Callers overwrite errMsg afterwards with getErrMsg(header, code), so only the headed
		// message remains.
		errMsg = CryptError.Crypt_GetErrorMsg(errCode);
	}	
	/**********************************************************************************
	*功    能：		获取字符串
	*参    数：		byte类型输入，起始位置，长度
	*说    明：  
	***********************************************************************************/
	private String  toString2(byte[] byt_In2,int iLen, int num){
		// Decodes num bytes starting at offset iLen with the platform default charset.
		return new String(byt_In2,iLen,num);
	}
	/**********************************************************************************
	*功    能：		byte转hex
	*参    数：		byte类型输入
	*说    明：  
	***********************************************************************************/
	public String byteToHex(byte[] aByte){
		// Each byte becomes exactly two lowercase hex digits: & 0xff removes sign extension (byte
		// -1 gives "ff"), and a "0" is prepended when the high nibble is zero (byte 5 gives "05").
		// Output is twice the input length; null input returns null.
		StringBuffer hexString = new StringBuffer();
		String rtnString = null;
		int i;
		if (aByte==null)
			return null;
		for (i=0;i < aByte.length;i++){
			if ((aByte[i] & 0xf0) == 0 )
				hexString.append("0"+Integer.toHexString(aByte[i] & 0xff));
			else
				hexString.append(Integer.toHexString(aByte[i] & 0xff));
		}
		rtnString = hexString.toString();
		return rtnString;
	}
	/**********************************************************************************
	*功    能：		关闭设备
	*参    数：		无
	*说    明：  
	***********************************************************************************/	
	public int closeDevice(){
		  // Can be called with no device open: the close happens only when a handle exists, and
		  // errCode is reset to 0, so the method always returns 0.
		  iscJcryptLog.printf(userInfo+"--IscJcrypt.closeDevice() --begin!");
		if(socketData!=null){
			   authClient.Crypt_CloseDevice(socketData);
		}
		// Clearing the handle also makes a later openDevice skip its own close step.
		socketData=null;
		errCode=0;
		errMsg=getErrMsg("关闭加密设备",errCode);
		iscJcryptLog.printf(userInfo+"--IscJcrypt.closeDevice() --end!");
		return errCode;
	}
    /**********************************************************************************
	*功    能：		数据对称解密
	*参    数：		buf，result，算法名称
	*说    明：  
	***********************************************************************************/	
	public int dencrypt(byte[] buf,byte[] result,String  algname) {  
		 
		// An empty algname falls back to "SSF33". The name is mapped to an ID first, and a mapped
		// value of 58 stops before any device call, leaving strResult and lenResult unchanged.
		algname=isEmpty(algname)?"SSF33":algname;
		int alg=authClient.Crypt_AlgNameToAlgId(algname);
		
		if(alg==58)
		  {
			errCode=alg;
		  }
		else
		  {
			 // Needs socketData from openDevice. The caller's result array only supplies a buffer
			 // and its length; the returned text is taken from recvData as hex.
			 errCode = authClient.
			 Crypt_Decrypt(socketData, buf, buf.length,alg, result, result.length,recvData);
			 if(errCode==0){
					 strResult=byteToHex(recvData.getRecvData());
					 lenResult[0]=recvData.getRecvLen();
				 }
		  }
		 errMsg=getErrMsg("数据对称解密--",errCode);
		return errCode;
	}
	
	 /**********************************************************************************
		*功    能：		数字摘要
		*参    数：		数据，数据长度，杂凑算法名称，格式标志
		*说    明：  
		***********************************************************************************/		
	    public int digestData(String data)
		{
		  // Hashes with SHA1, takes the length from the string, and produces hex output.
		  return digestData(data,0,"SHA1",0);
		}
		
		public int digestData(String data,int datalen,String algID){
			return digestData(data,datalen,algID,0);
        }
	    public  int digestData(String  data,int datalen,String algID,int flag){
	
		    // Empty data reports ERR_DATA_LENGTH without hashing.
		    if ((isEmpty(data)))
	          {
				  errCode=ERR_DATA_LENGTH;
				  makeErrMsg(errCode);
				  errMsg=getErrMsg("数据摘要",errCode);
				  return errCode;
			    } 

       		 // Data is treated as hex only when datalen*2 equals the string length; otherwise
       		 // String.getBytes with the platform charset is used. With datalen 0 the length
       		 // becomes data.length(): "0a1b" gives 8 != 4 and is hashed as text. With datalen 2, 4
       		 // == 4 and the two bytes 0x0a, 0x1b are hashed.
       		 if(datalen==0)
       	       {
				datalen=data.length();
       	        }
       		 		   	
       	    byte[] bbte;
			byte[] dataByte = new byte[datalen*2] ;
		    dataByte=(datalen*2==data.length())?hexToByte(data):data.getBytes();	
		    algID=isEmpty(algID)?"SHA1":algID;
			// Crypt_Hash takes no device handle, unlike the other operations.
			bbte=authClient.Crypt_Hash(dataByte,algID);
			errCode=0;
			// A null hash is reported as errCode 58; otherwise lenResult gets the digest length
			// and strResult its text form.
			if(bbte!=null){
				  lenResult[0]=bbte.length;
		     	 if ((flag & SIGN_FORMAT_B64)!=0)
		     	 {
		     	      if ((flag & 0x00010000)==0)
		     		      strResult = Base64.encode(bbte,lenResult[0]);
		     	      else
		     		      strResult = Base64.encodeLfCr(bbte,lenResult[0]);
		     	 }
		     	 else
		     		  strResult=byteToHex(bbte);
			}
			else errCode=58;
			errMsg=getErrMsg("数据摘要",errCode);
			return errCode;

       }
	
		/**********************************************************************************
	    *功    能：		数据对称加密
	    *参    数：		buf，result，算法名称
	    *说    明：  
	    ***********************************************************************************/		
		public int encrypt(byte[] buf,byte[] result,String  algname) {  
			 
			algname=isEmpty(algname)?"SSF33":algname;
			// Same flow as dencrypt but through Crypt_Encrypt; a mapped value of 58 stops before
			// the device call.
			int alg=authClient.Crypt_AlgNameToAlgId(algname);
			
			if(alg==58)
			  {
				errCode=alg;
			  }
			else
			  {
				 errCode = authClient.Crypt_Encrypt(socketData, buf, buf.length,

			    alg, result, result.length,recvData);
				 System.out.println("recvData.length=====" + recvData.getRecvLen());
				 if(errCode==0){
						 strResult=byteToHex(recvData.getRecvData());
						 lenResult[0]=recvData.getRecvLen();
					 }
			  }
			 errMsg=getErrMsg("数据对称加密--",errCode);
			return errCode;
		}
	
		/**********************************************************************************
	    *功    能：		时间转字符
	    *参    数：		7字节的时间（年占2字节，月日时分秒各1字节）
	    *说    明：  
	    ***********************************************************************************/		
	public String timeByteToStr(byte[] dateByte){
		String nowStr="";
		   // Layout matches timeStrToByte: the year is the big-endian pair dateByte[0..1],
		   // followed by month, day, hour, minute and second, one byte each. Masking the low year
		   // byte with 0xff keeps values above 127 from going negative; for example, high byte 1
		   // and low byte 0xF4 give 256+244=500.
		   nowStr=Integer.toString((dateByte[0] << 8) + (dateByte[1] & 0xff)); //年
	  
		// Values below 10 get a leading "0", so month 3 becomes "03" and the text keeps the fixed
		// "yyyyMMdd HH:mm:ss" layout.
		if(dateByte[2]<10)
		     nowStr+="0";
		 nowStr+=Integer.toString(dateByte[2]); //月
		   
		 if(dateByte[3]<10)
		     nowStr+="0";
		  nowStr+=Integer.toString(dateByte[3]);//天
		   nowStr+=" ";
		 if(dateByte[4]<10)
		     nowStr+="0";
		   nowStr+=Integer.toString(dateByte[4]); //时
		   nowStr+=":";
		   if(dateByte[5]<10)
		     nowStr+="0";
		    nowStr+=Integer.toString(dateByte[5]); //分
		   nowStr+=":";
		   if(dateByte[6]<10)
		     nowStr+="0";
		    nowStr+=Integer.toString(dateByte[6]); //秒
			return nowStr;
    }	
	
	/**********************************************************************************
    *功    能：		字符转时间
    *参    数：		"yyyyMMdd HH:mm:ss"格式的时间字符串
    *说    明：  
    ***********************************************************************************/			
	public byte[] timeStrToByte(String timeStr){
		// Reads fixed positions: year 0-4, month 4-6, day 6-8, hour 9-11, minute 12-14, second
		// 15-17. Positions 8, 11 and 14 are skipped without checking. Fewer than 17 characters
		// throws StringIndexOutOfBoundsException; a non-digit field throws NumberFormatException.
		byte[] dateByte = new byte[7];   //年月日时分秒
		   int aa=Integer.parseInt(timeStr.substring(0, 4),10);
		  // The year is split into a high and a low byte, e.g. 500 becomes 0x01 and 0xF4, which
		  // timeByteToStr recombines.
		  dateByte[0] =(byte) ((aa >> 8) & 0xff); //年
		  dateByte[1] =(byte) (aa& 0xff); //年
		  dateByte[2] =(byte) (Integer.parseInt(timeStr.substring(4, 6),10)& 0xff); //月
	          dateByte[3] =(byte) (Integer.parseInt(timeStr.substring(6, 8),10)& 0xff); //日
	          dateByte[4] =(byte)(Integer.parseInt(timeStr.substring(9,11),10)& 0xff);  //时
 		  dateByte[5] =(byte)(Integer.parseInt(timeStr.substring(12,14),10) & 0xff); //分
		  dateByte[6] =(byte)(Integer.parseInt(timeStr.substring(15, 17),10)& 0xff); //秒

		return dateByte;
	}

    /**********************************************************************************
	*功    能：		信封签名
	***********************************************************************************/	
    public  int envelopData(String data,String dstcert){	
		// Shortest form: certificate length taken from the string, "SSF33" encryption, no
		// signature algorithm (so SIGN_EXCLUDE_SIGN gets set) and flag 0.
		return envelopData(data,dstcert,0,"SSF33",null,0);
    }	     
	public  int envelopData(String data,String dstcert,int datalen,String dstalgid){

			return envelopData(data,dstcert,datalen,dstalgid,null,0);

    }	 
	
	public  int envelopData(String data,String dstcert,int datalen,String dstalgid,String Salgid){
	
		   return envelopData(data,dstcert,datalen,dstalgid,Salgid,0);
	
	}	   	    
	
	
	/*************************************************************************
	*功    能：		信封签名
	*参    数：		（明文，加密证书，证书长度，加密算法，签名算法，标志）
	*说    明：  	
	***************************************************************************/
	public  int envelopData(String data,String dstcert,int datalen,String dstalgid,String Salgid,int flag){
		byte[] dstCert = new byte[MAX_CERT_LENGTH];
		byte[] dataTmp;
	 	// Stays an 8-byte array of zeros unless SIGN_INCLUDE_ATTR is set; then it is replaced by
	 	// the 7-byte current time from timeStrToByte.
	 	byte[] date =new byte[8];
		int  dataTmplen=0,dstCertlen=0;
		int srcalgid=0;   
	  
	  // Only the certificate is checked for emptiness; data is converted without a check.
	  if ((isEmpty(dstcert)))
	   {
			errCode=ERR_DATA_LENGTH;
			errMsg=getErrMsg("数字信封",errCode);
			return errCode;
	   } 
    // Here datalen describes the certificate string, not data. Its default dstcert.length() never
    // equals twice that length, so a default call reads the certificate through strToByte.
    if(datalen==0)
      {
		datalen=dstcert.length();
       }
	  byte[] subt = new byte[datalen*2+1];//开辟一块空间

      if  ((flag  & SIGN_INCLUDE_ATTR)!= 0)
      {
        date =timeStrToByte(CommonMethod.getDate("yyyyMMdd HH:mm:ss"));

      }

      // 标志高字节为0x50时明文按字符串处理
      if ((flag&0xFF000000)==0x50000000)
              dataTmp = CommonMethod.strToByte(data);
      else 
	  {  
		 // Unless the top byte of flag is 0x50, data is decoded as Base64 whenever
		 // Base64.isBase64String accepts it and as hex otherwise, so a hex string that also passes
		 // the Base64 test is decoded as Base64.
		 if (Base64.isBase64String(data))
			 dataTmp = Base64.decode(data);  
		 else
		   dataTmp = hexToByte(data);  
         
	  }

	    dataTmplen = dataTmp.length; 
      
	    // Hex when datalen*2 equals the string length, e.g. datalen 1000 with 2000 characters.
	    // Otherwise strToByte is used, and the last byte of its array is left out of dstCertlen.
	    if (datalen*2==dstcert.length()) // 16进制	 
			{
		 dstCert=hexToByte(dstcert);
		 dstCertlen = dstCert.length;

		}
	     else // BASE64	
	     {

		   dstCert=CommonMethod.strToByte(dstcert);

		   dstCertlen =dstCert.length-1;

		  }
		 
		 // Encryption defaults to "SSF33"; a mapped value of 58 becomes errCode and ends the call
		 // below.
		 dstalgid=isEmpty(dstalgid)?"SSF33":dstalgid;
		 int  algid=authClient.Crypt_AlgNameToAlgId(dstalgid);
		 errCode=(algid==58)?algid:0;
	    if (this.errCode == 0)
	   {
	       // With no signature algorithm, srcalgid 0 goes to the device and SIGN_EXCLUDE_SIGN is
	       // added to the flags.
	       if(isEmpty(Salgid))
	       {
		     srcalgid=0;
		     flag |= SIGN_EXCLUDE_SIGN; 
	       }
	      else
	     {
		     srcalgid=authClient.Crypt_AlgNameToAlgId(Salgid);
		     if(srcalgid==58) errCode=srcalgid;
	     }
	       
	   }  
		 if (this.errCode != 0)
		{
		 errMsg=getErrMsg("数字信封",errCode);
		 return errCode;

		 }
	    lenResult[0]=MAX_BUFF_LENGTH;
		// The data-inclusion bit is ORed in on every call, whatever the caller passed.
		flag|=SIGN_INCLUDE_DATA; 
		errCode = authClient.
		    Crypt_EnvelopData(socketData, //设备句柄
		    dstCert,                      //目的证书
		    dstCertlen,                   // 长度
		    algid,                        //加密算法
		    dataTmp,                      // 待签名数据
		    dataTmplen,                   //长度
			srcalgid,                     //签名算法
		    date,                         // 日期
		    flag,                         //是否签名，是否包含原文数据等标志
		    recvData);               //返回
	   
		 // The output format is read from the final flag value; the bits added above do not touch
		 // SIGN_FORMAT_B64 or 0x00010000.
		 if (errCode == 0)
		{
			 if ((flag & SIGN_FORMAT_B64)!=0)
		       {
		      if ((flag & 0x00010000)==0)
				strResult = Base64.encode(recvData.getRecvData(),recvData.getRecvLen());
		      else
		    	strResult = Base64.encodeLfCr(recvData.getRecvData(),recvData.getRecvLen());
			 }
			 else
			strResult = byteToHex(recvData.getRecvData()); 
		}
		// lenResult is copied from recvData even when errCode is non-zero, so after a failure it
		// can reflect an earlier call.
		lenResult[0]=recvData.getRecvLen();
		errMsg=getErrMsg("数字信封",errCode);
		return errCode;

	}

	/**********************************************************************************
    *功    能：		得到证书信息
    *参    数：		16进制证书，信息类型（1为序列号）
    *说    明：  
    ***********************************************************************************/
    public String getCertInfo(String userCertHex,int type){
     	// The certificate must be hex; parsing and field selection are done by X509Cert, and this
     	// class passes type 1 to read the serial number.
     	return new X509Cert().getCertInfo(hexToByte(userCertHex),type);
    }

	/**********************************************************************************
    *功    能：		获取错误消息
    *参    数：		无
    *说    明：  
    ***********************************************************************************/

	public String getErrMsg(){
		return errMsg;
	}

    /**********************************************************************************
	*功    能：		获取错误消息
	*参    数：		int errargcode
	*说    明：  
	***********************************************************************************/
	public String getErrMsg(int errargcode){
		// Also stores the message in errMsg, so looking up a code changes the object's error
		// state.
		errMsg = CryptError.Crypt_GetErrorMsg(errargcode);
		return errMsg;
	}	

   	
	/**********************************************************************************
	*功    能：		获取错误消息
	*参    数：		String header ,int errargcode
	*说    明：  
	***********************************************************************************/
	public String getErrMsg(String header,int errargcode){
		// A non-empty header is joined to the looked-up message with "--".
		if (isEmpty(header)){
			return getErrMsg(errargcode);	
		}else{
			return header+"--"+getErrMsg(errargcode);	
		}
	}

    /*-----------------------------------------------
       *公有成员MothedName:getSerialnumber
	  *功能简述: 获取证书序列号
	  *形式参数: 16进制证书
	  *返回类型: String
	  -------------------------------------------------*/
	  public String getSerialnumber(String flag){
	  	// The parameter is the hex certificate; empty input returns null instead of calling
	  	// getCertInfo.
	  	if (isEmpty(flag))
	  		return null;
	  	return getCertInfo(flag,1);
	  }
	/**********************************************************************************
	*功    能：		hex转 byte
	*参    数：		hex字符串输入
	*说    明：  
	***********************************************************************************/
	public  byte[] hexToByte(String hex){
		int m = 0, n = 0;
		// Expects an even-length string. Each character pair is parsed in base 16 and cast to
		// byte, e.g. "0aff" gives {10, -1}.
		int byteLen = hex.length() / 2; // 每两个字符描述一个字节
		byte[] ret = new byte[byteLen];
		for (int i = 0; i * 2 < hex.length(); i++) {
			m = i * 2 + 1;
			n = m + 1;
			try{
			int intVal = Integer.parseInt(hex.substring(i * 2, m) + hex.substring(m, n), 16);
			ret[i] = Byte.valueOf((byte)intVal);
			}catch (NumberFormatException e) {
				e.printStackTrace();
				System.out.println("hexToByte:转换的字符串中含有非16进制的字符！");
				ret=null;
				break;
			}
		}
		return ret;
	}
	/**********************************************************************************
    *公有成员：   		openDevice
    *功    能：		打开USBKEY设备
    *参    数：		无
    *返 回 值:  		errCode
    ***********************************************************************************/
		public int openDevice(){
			
			// Defaults: host "Slot1", user "authclt", provider CRYPT_PROV_TYPE_APKCS11 and the
			// fixed PIN string.
			return openDevice("Slot1","authclt",CRYPT_PROV_TYPE_APKCS11,"88880001");
		}
	/**********************************************************************************
	*公有成员：   		openDevice
	*功    能：		打开USBKEY设备
	*参    数：		user
	*返 回 值:  		errCode
	***********************************************************************************/
	public int openDevice(String hot){
		
		return openDevice("Slot1",hot,CRYPT_PROV_TYPE_APKCS11,"88880001");
	}
    /**********************************************************************************
	*公有成员：   		openDevice
	*功    能：		打开USBKEY设备
	*参    数：		host,user
	*返 回 值:  		errCode
	***********************************************************************************/
		public int openDevice(String host,String user){
			
			return openDevice(host,user,CRYPT_PROV_TYPE_APKCS11,"88880001");
		}
    /**********************************************************************************
	*公有成员：   		openDevice
	*功    能：		打开USBKEY设备
	*参    数：		host,user,provType
	*返 回 值:  		errCode
	***********************************************************************************/
		public int openDevice(String host,String user,int provType){
			
			return openDevice(host,user,provType,"88880001");
		}
	/**********************************************************************************
    *公有成员：   		openDevice
    *功    能：		打开USBKEY设备
    *参    数：		host,user,provType,pinCode
    *返 回 值:  		errCode
    ***********************************************************************************/
	public int  openDevice(String host,String user,int provType,String pinCode){
		iscJcryptLog.printf(userInfo+"--IscJcrypt.openDevice --begin!");
		// An earlier handle is closed before a new one replaces it.
		if(socketData!=null)
			closeDevice();
		// Empty arguments get defaults; the host default here is "slot1" in lower case, while the
		// shorter overloads pass "Slot1".
		user=isEmpty(user)?"authclt":user;
		host=isEmpty(host)?"slot1":host;
		pinCode=isEmpty(pinCode)?"88880001":pinCode;
		provType=(provType==0)?CRYPT_PROV_TYPE_APKCS11:provType;
		// socketData is stored whatever the outcome and errCode comes from the returned object, so
		// a failed open still leaves a non-null handle that closeDevice will pass to
		// Crypt_CloseDevice.
		socketData = authClient.Crypt_OpenDevice(host,user,provType,pinCode,0);
		errCode=socketData.getErrCode();
		errMsg=getErrMsg("打开加密设备",errCode);
		iscJcryptLog.printf(userInfo+"--IscJcrypt.openDevice()--end!");
		return errCode;
	}
	/**********************************************************************************
	*公有成员：   		readCert
	*功    能：		读出证书
	*参    数：		readType
	*返 回 值:  		errCode
	***********************************************************************************/	
	public int readCert(int readType)
	 {
		 return readCert(readType,0);
   }
	/**
	 * readType goes to the device unchanged (main uses 2). In flag only SIGN_FORMAT_B64 is read;
	 * the 0x00010000 line-break variant is not offered.
	 */
	public int readCert(int readType,int flag)
		 {
			  // An exception thrown by Crypt_ReadCert is printed and swallowed, leaving errCode
			  // and errMsg from the previous call.
			  try{
				 errCode = authClient.Crypt_ReadCert(socketData,readType,recvData);				 
					 if(errCode==0){
						 	 if ((flag&SIGN_FORMAT_B64)!=0)
							    strResult = Base64.encode(recvData.getRecvData(),recvData.getRecvLen());
						     else
						    	strResult=byteToHex(recvData.getRecvData());
						     lenResult[0]=recvData.getRecvLen();
					 }	
				errMsg=getErrMsg("读出证书",errCode);				
   			  }
			 catch (Exception ex) { 
				 ex.printStackTrace();

			 }
				 
			 return errCode;

     }
	/**********************************************************************************
	 *公有成员：   		serverAuth
	 *功    能：		服务器对客户端证书进行验证并返回客户端证书
     *参    数：		cert,cmsData
	 *返 回 值:  		errCode
	***********************************************************************************/
	public int serverAuth(String cert,String cmsData){
		// Both cert and cmsData must be hex.
		byte[] clientCert = hexToByte(cert);		
	    int clientCertLen = clientCert.length;
	    
	  	// When cmsData is null the method returns -1 without changing errCode or errMsg.
	  	if (cmsData!=null&&cmsData!=""){
		    byte[] cms= hexToByte(cmsData);		
	    	int cmsLen = cms.length;		
	    	errCode = authClient.Crypt_ServerAuth(this.socketData,clientCert,clientCertLen,cms,cmsLen,recvData);					    
	    	if (errCode==0){
	    		// On success strResult holds the returned certificate as hex and serialNumber is
	    		// read from it through getCertInfo type 1.
	    		this.strResult =byteToHex(recvData.getRecvData());
	    		this.serialNumber=getCertInfo(this.strResult,1);
	    	}
	    	errMsg=getErrMsg("验证客户身份",errCode);		
	    	return errCode; 
	    }else
	    	return -1;
	}	
	/**********************************************************************************
	 *公有成员：   		serverHello
	 *功    能：		生成serverHello
     *参    数：		sessionKey
	 *返 回 值:  		randomNum
	***********************************************************************************/
	public String serverHello(String sessionKey){
		byte[] serverHello = new byte[MAX_BUFF_LENGTH];
		String randomNum="";
		
		byte[] sessionKeyData = hexToByte(sessionKey);	
		int sessionKeyLen=sessionKeyData.length;
		// strResult receives recvData's first buffer while the returned random value is the hex of
		// its second buffer; on failure "" is returned and strResult is unchanged.
		errCode = authClient.Crypt_ServerHello(this.socketData,sessionKeyData,sessionKeyLen,recvData);	
		if(errCode==0){
			this.strResult=byteToHex(recvData.getRecvData());
			randomNum=byteToHex(recvData.getRecvData1());
		}		
		errMsg=getErrMsg("生成ServerHello",errCode);			
		return  randomNum;		
	}
	/**********************************************************************************
	 *公有成员：   		setUserInfo
	 *功    能：		输入用户信息说明
     *参    数：		info
	 *返 回 值:  		无
	***********************************************************************************/
	public void setUserInfo(String info){
		this.userInfo=info;
	}
	/**********************************************************************************
	 *公有成员：   		sign
	 *功    能：		数字签名
     *参    数：		data,datalen,signAlgName,signFlag
	 *返 回 值:  		errCode
	***********************************************************************************/
	public int sign(String data, int datalen,String signAlgName,int signFlag){	  
      		int dataLen=0,algid=0,flag=0;
      		byte[] dataTmp; 
      		 
      		if  ((isEmpty(data)))
  			{
			 errCode=ERR_DATA_LENGTH;
			 errMsg=getErrMsg("数字签名--",errCode);
			 return errCode;
			} 
      		 if(datalen==0)
      	        {
				 datalen=data.length();
      	       }
      		 byte[] subt = new byte[datalen*2];//开辟一块空间

      		// With SIGN_HASHED_DATA the input is a digest: Base64 if accepted, else it must be hex
      		// with datalen*2 equal to its length or ERR_DATA_LENGTH is returned. With datalen 0
      		// that check fails for every non-Base64 string.
      		if ((signFlag & SIGN_HASHED_DATA)!= 0){ 
      			if(Base64.isBase64String(data)){
      				dataTmp=Base64.decode(data);
      				dataLen=dataTmp.length;
      			}else{
      				if (datalen*2 !=data.length()) {				
      					errCode=ERR_DATA_LENGTH;
      					errMsg=getErrMsg("数字签名--",errCode);
      					return errCode;
      				}
      				else
      					dataTmp = hexToByte(data);			 
      			}
      		}else{			
      			// Without the hashed bit the same length rule picks hex or strToByte text, and the
      			// text length leaves out the last array byte.
      			if (datalen*2 ==data.length()){
      				dataTmp = hexToByte(data);
      				dataLen=dataTmp.length;
      			}
      			else{
      				dataTmp = CommonMethod.strToByte(data);
      				dataLen=dataTmp.length-1;
      			}
      		}   
      		      	   
      		// Needed because the hex branch above never sets dataLen; both hashed branches end up
      		// using the full decoded length.
      		if ((signFlag & SIGN_HASHED_DATA)!= 0)
      			dataLen=dataTmp.length;
      		signAlgName=isEmpty(signAlgName)?"SHA1withRSA":signAlgName;
      		algid=authClient.Crypt_AlgNameToAlgId(signAlgName);
      		      		      	
      		// errCode briefly holds the algorithm ID; 58 ends the call, and any other ID is
      		// overwritten by the signing call below.
      		errCode=algid;
      		if(errCode==58)
      		{      			
      			errMsg=getErrMsg("数字签名",errCode);
      			return errCode;
      		}
      		else
      		   lenResult[0]=MAX_BUFF_LENGTH;

      		// Digests go to Crypt_SignHash and other input to Crypt_Sign, both with the
      		// AT_SIGNATURE key spec.
      		if ((signFlag & SIGN_HASHED_DATA)!= 0)
      			errCode = authClient.Crypt_SignHash(this.socketData,dataTmp,
      					dataLen, algid,AT_SIGNATURE,recvData);        
      		else 
      			errCode = authClient.Crypt_Sign(this.socketData, dataTmp, 
      					dataLen,algid,  AT_SIGNATURE, recvData);
      		if (errCode == 0) 
      		 {
       		    	flag=signFlag;
       			   if((flag & SIGN_FORMAT_B64)!=0)
       				{
       				   if((flag & 0x00010000)==0)
       					strResult = Base64.encode(recvData.getRecvData(),recvData.getRecvLen());
       				   else
       					strResult = Base64.encodeLfCr(recvData.getRecvData(),recvData.getRecvLen());	
       				}
       				else strResult = byteToHex(recvData.getRecvData());
       				lenResult[0]=recvData.getRecvLen();
			}
			errMsg=getErrMsg("数字签名--",errCode);
			return errCode;		
	}	
	/**********************************************************************************
	*功    能：		数字签名
	*参    数：		（明文，明文长度，签名算法）
	*说    明：  
	***********************************************************************************/		
	public  int signData(String data, int datalen,String signAlgName) {  
		return signData(data,datalen,signAlgName,null,0); 
                 
    }
	/**
	 * time uses the "yyyyMMdd HH:mm:ss" layout and defaults to now; unlike sign(), signAlgName
	 * gets no default here and lenResult is not updated.
	 */
	public  int signData(String data, int datalen,String signAlgName,String time,int signFalg) { 
		 if  ((isEmpty(data)))
		{
		 errCode=ERR_DATA_LENGTH;
		 makeErrMsg(errCode);
		  errMsg=getErrMsg("数字签名",errCode);
		 return errCode;
		} 
		 byte[] dataTmp = null; 
		 int dataLen=0;
		 if(datalen==0)
	        {
			 datalen=data.length();
	    }
		 byte[] bbte = new byte[2*datalen];//开辟一块空间
		 byte[] date =timeStrToByte(isEmpty(time)?CommonMethod.getDate("yyyyMMdd HH:mm:ss"):time);
		

		// Same hex-or-text rule as sign(): hex only when datalen*2 equals the string length,
		// otherwise strToByte minus its last byte.
		if (datalen *2 ==data.length()){
			dataTmp = hexToByte(data);
			dataLen=dataTmp.length;
		}else{
			dataTmp = CommonMethod.strToByte(data);
			dataLen=dataTmp.length-1;
		}
		
		int alg=authClient.Crypt_AlgNameToAlgId(signAlgName);
		errCode=alg;
		if(errCode==58)
		{
			errMsg=getErrMsg("数字签名",errCode);
			return errCode;
		}
		
		 // ORing SIGN_INCLUDE_NONE leaves signFalg unchanged since that constant is 0; strResult
		 // is replaced only on success.
		 errCode = authClient.Crypt_SignData(this.socketData, dataTmp,dataLen, alg,                    
			     date, signFalg|SIGN_INCLUDE_NONE,recvData);
		 if (errCode == 0) 
     	  {
     			if ((signFalg & SIGN_FORMAT_B64)!=0)
   		    	  {
   				   if ((signFalg & 0x00010000)==0)
   					strResult = Base64.encode(recvData.getRecvData(),recvData.getRecvLen());
   				   else
   					strResult = Base64.encodeLfCr(recvData.getRecvData(),recvData.getRecvLen());
	   		    }
   			 else
   				strResult = byteToHex(recvData.getRecvData());

  		 }
	 errMsg=getErrMsg("数字签名",errCode);
	 
     return errCode;
	}	
	/**************************************************************************************************
	*功     能：签名文件
	*参     数：String filePath(文件位置)，String signAlgName(签名算法)
	****************************************************************************************************/
	
	public int signFile(String filePath,String signAlgName){
		return signFile(filePath,signAlgName,null,0);
	}
	public int  signFile(String filePath,String signAlgName,String time,int signFalg){
		// An empty path returns 9 with a fixed message instead of one from getErrMsg.
		if (isEmpty(filePath)){
			errCode=9;
			errMsg="文件签名－被签名文件名为空字符串(0x9)";
			return errCode;
		}
		byte[] date =timeStrToByte(isEmpty(time)?CommonMethod.getDate("yyyyMMdd HH:mm:ss"):time);
		int alg=0;
		int hashAlg=0;
		signAlgName=isEmpty(signAlgName)?"SHA1withRSA":signAlgName;
		alg=authClient.Crypt_AlgNameToAlgId(signAlgName);
		// When the name maps to 58, hashAlg stays 0 and is still passed to Crypt_HashFile. On
		// success the file's digest, not its content, is signed with SIGN_HASHED_DATA added to the
		// flags.
		if(alg!=58)
		hashAlg=authClient.Crypt_SignAlgIdToHashAlgId(alg);
		errCode=authClient.Crypt_HashFile(filePath,hashAlg,recvData);
		int dataLen=recvData.getRecvLen();
		byte[] hashData=recvData.getRecvData();
		if(errCode==0){		
			errCode = authClient.Crypt_SignData(this.socketData, hashData,dataLen, alg,                    
			     date, signFalg|SIGN_HASHED_DATA,recvData);
		}
		if (errCode == 0) 
     	{
			if ((signFalg & SIGN_FORMAT_B64)!=0)
     	    {
   				if ((signFalg & 0x00010000)==0)
   					strResult = Base64.encode(recvData.getRecvData(),recvData.getRecvLen());
   				   else
   					strResult = Base64.encodeLfCr(recvData.getRecvData(),recvData.getRecvLen());
	   		}
			   else
   				strResult = byteToHex(recvData.getRecvData());
		}
        errMsg=getErrMsg("文件签名",errCode);
		return errCode;
	}
	/**********************************************************************************
	*功    能：		解数字信封
	*参    数：		数字信封数据，证书
	*说    明：
	***********************************************************************************/		
	public int unenvelopData(String envelopData){
		 return unenvelopData(envelopData,null);
	}		
	public  int unenvelopData(String envelopData,String Cert){
		 byte[] envelopData_pin = new byte[MAX_BUFF_LENGTH];
		 byte[] unenvelopData_pin = new byte[MAX_BUFF_LENGTH];
		 byte[] certData_pin = new byte[MAX_CERT_LENGTH];
		 byte[] info = new byte[10];
		 int  certDataLen=0;
		 int envelopDataLen=0;
		
		if ((isEmpty(envelopData)))
		{
			this.errCode=ERR_DATA_LENGTH;
			errMsg="解数字信封－数字信封数据为空字符串(0x9)";
			return this.errCode;
		}else {
		 // Envelope text is decoded as Base64 when accepted, else as hex.
		 if (Base64.isBase64String(envelopData))
		 {
			 envelopData_pin = Base64.decode(envelopData);  
			 envelopDataLen=envelopData_pin.length;
		 }
		 else 
		 {	
			envelopData_pin = hexToByte(envelopData); 
			envelopDataLen=envelopData_pin.length;
		 }
		 // Cert is optional; without it the 2048-byte buffer allocated above is passed with length
		 // 0.
		 if (Cert != null && Cert!="" ){
		 	if (Base64.isBase64String(Cert))
		 	{
			 	certData_pin = Base64.decode(Cert);
			 	certDataLen= certData_pin.length;		 			 	 	
		 	}
		 	else{			
			 certData_pin = hexToByte(Cert);
			 certDataLen= certData_pin.length;	
		 	}
		 }
		
		 lenResult[0]=MAX_BUFF_LENGTH;	     
	     errCode = authClient.Crypt_VerifyEnvelopedData(this.socketData, 
	    		 envelopData_pin,envelopDataLen,info,0,certData_pin,certDataLen,recvData);	     
	     if (errCode == 0) 
	    {
	         lenResult[0]=recvData.getRecvLen();
	         // unenvelopData_pin is never written in this method, so its first byte is 0 and the
	         // plaintext is always returned through toString2 as platform-charset text.
	         if (unenvelopData_pin[0] == 1)
		    	 strResult = byteToHex(recvData.getRecvData(),0,lenResult[0]);		
		      else
		    	strResult = toString2(recvData.getRecvData(),0,lenResult[0]);
		 
	    } 
	   }
		errMsg=getErrMsg("解数字信封",errCode);
		return  errCode;
	}	
   	/**********************************************************************************
	*功    能：		验证数字签名
	*参    数：		（签名，明文，明文长度，验证证书）
	*说    明： 	 
	***********************************************************************************/		
	
	public int  verify(String signedData,String data,int dataLen,String srcCert){
		
		 // Defaults: flag 0 and "SHA1withRSA".
		 return verify(signedData,data,dataLen,srcCert,0,"SHA1withRSA");
	}
	
	public int  verify(String signedData,String data,int dataLen,
			String srcCert,int Flag,String alg)
	{
		
		byte[] buf = new byte[MAX_BUFF_LENGTH];
		byte[] srcCertData = new byte[MAX_CERT_LENGTH];
		int srcCertLen=0; 
		int signedDataLen=0;
		int dataTmpLen=0;
		
		// All three strings must be non-empty, otherwise ERR_DATA_LENGTH is returned before any
		// decoding.
		if ((isEmpty(srcCert))||(isEmpty(data))||(isEmpty(signedData))){
			errCode=ERR_DATA_LENGTH;
			 errMsg=getErrMsg("验证签名--",errCode);
			return errCode; 
		} 
		
		byte[] signedData_pin;
		
		if (Base64.isBase64String(signedData)){
		  signedData_pin = Base64.decode(signedData);	
		}else{
		  signedData_pin =hexToByte(signedData);  
		}
		signedDataLen=signedData_pin.length;	
		byte[] dataTmp = new byte[dataLen*2];
		// dataLen picks hex versus strToByte text as in signData; with text the last array byte is
		// dropped.
		if (dataLen*2==data.length()){
			dataTmp = hexToByte(data);
			dataTmpLen=dataTmp.length;
		}else{
			dataTmp =CommonMethod.strToByte(data)  ;
			dataTmpLen=dataTmp.length-1;
		}
		
		// Flag高字节为80/81/82时证书按字符串处理
		if (Flag==0){
			Flag=0x20000000;
		}
		// Integer division by 0x01000000 keeps only the top byte: 0x51000000 becomes 0x51 (81),
		// and the default 0x20000000 becomes 32. Crypt_VerifySign receives this reduced value, and
		// 80 is passed on as 82.
		Flag=Flag/(0x01000000);
		if(Flag==80||Flag==81||Flag==82){
			if(Flag==80)Flag=82;
		    srcCertData = CommonMethod.strToByte(srcCert);		
			srcCertLen = srcCertData.length-1;
		}
		else {	
			// Outside the string case, the certificate is decoded as Base64 when accepted, else as
			// hex, and its full length is used.
			if(Base64.isBase64String(srcCert))
			{
			   srcCertData = Base64.decode(srcCert);
			}
			else{ 
			  srcCertData = hexToByte(srcCert);
			}
			srcCertLen = srcCertData.length;	
		}
		
		alg=isEmpty(alg)?"SHA1withRSA":alg;
		int sigAlgId=authClient.Crypt_AlgNameToAlgId(alg);
		errCode=(sigAlgId==58)?sigAlgId:0;
			
		if(errCode!=0){
			errMsg=getErrMsg("验证签名--",errCode);
			return errCode; 
		}
		// The device result is returned directly; strResult and lenResult are not touched.
		errCode = authClient.Crypt_VerifySign(this.socketData, dataTmp,
					dataTmpLen, sigAlgId,Flag,signedData_pin, signedDataLen, srcCertData,srcCertLen);	
		errMsg=getErrMsg("验证签名--",errCode);
		return errCode;		
	}	
	/**********************************************************************************
	*功    能：		验证数字签名消息
	*参    数：		signedData,明文,明文长度,dstCert
	*说    明： 	 
	***********************************************************************************/			

	public int  verifySign(String signedData,String data, int dataLen,String dstCert){
		byte[] buf = new byte[MAX_BUFF_LENGTH];
		byte[] certData_pin = new byte[MAX_CERT_LENGTH];
		int  certDataLen=0;
		int signedDataLen=0;
		// When dataLen is 0 this array stays empty because the conversion below runs only for
		// non-zero dataLen, so an empty array with length 0 is passed.
		byte[] data_pin = new byte[dataLen*2];
		if ((isEmpty(signedData))){
			errMsg="验证签名－签名数据为空字符串(0x9)";
			this.errCode=ERR_DATA_LENGTH;
			return this.errCode;
	    }else if ((isEmpty(data))){
	    	errMsg="验证签名－被签名数据为空字符串(0x9)";
			this.errCode=ERR_DATA_LENGTH;
			return this.errCode;
	    }else{		
			byte[] signedData_pin;
			if(Base64.isBase64String(signedData)){
				signedData_pin = Base64.decode(signedData);
				signedDataLen = signedData_pin.length;
			}else	{	
				signedData_pin = hexToByte(signedData);
				signedDataLen = signedData_pin.length;
			} 
			
			if ((!isEmpty(data))&& (dataLen!=0)){
	  			if(dataLen*2==data.length()){
	  				data_pin = hexToByte(data);
	  				dataLen=data_pin.length;
	  			} else{
	  				data_pin= CommonMethod.strToByte(data)  ;
	  				dataLen=data_pin.length-1;
	  			}
	  		}
			// The certificate, when given, must be hex; an empty one is passed with length 0.
			if (isEmpty(dstCert)){
				certDataLen=0;      		
			}else {
				certData_pin = hexToByte(dstCert);
				certDataLen=certData_pin.length;
			}
		// Passes flag 0, where verifySignFile passes 0x00000010 together with a file digest.
		this.errCode=authClient.Crypt_VerifySignedData(this.socketData, signedData_pin,
						signedDataLen,0x00000000, data_pin,dataLen,certData_pin, certDataLen);
	    }  
		errMsg=getErrMsg("验证签名",this.errCode);
		return this.errCode;
	}
	/**************************************************************************************************
	*功     能：验证签名文件
	*参     数：签名数据，文件位置，证书
	****************************************************************************************************/	
	public int verifySignFile(String signedData,String filePath,String srcCert){
		byte[] buf = new byte[MAX_BUFF_LENGTH];
		byte[] certData_pin = new byte[MAX_CERT_LENGTH];
		int  certDataLen=0;
		int signedDataLen=0;
		if ((isEmpty(signedData))){
			errMsg="验证文件签名－签名数据为空字符串(0x9)";
			this.errCode=9;
			return this.errCode;
	    }else if ((isEmpty(filePath))){
	    	errMsg="验证文件签名－被签名文件为空字符串(0x9)";
			this.errCode=9;
			return this.errCode;
	    }else{
			byte[] signedData_pin;
			int alg=0;
			if(Base64.isBase64String(signedData)){
				signedData_pin = Base64.decode(signedData);
				signedDataLen = signedData_pin.length;
			}else	{	
				signedData_pin = hexToByte(signedData);
				signedDataLen = signedData_pin.length;
			} 
			if (isEmpty(srcCert)){
				certDataLen=0;
			}else {
				certData_pin = hexToByte(srcCert);
				certDataLen=certData_pin.length;
			}	
			
			// The hash algorithm is not a parameter; it is inferred from the byte patterns in the
			// signed data, and 0 is passed on when neither is found.
			alg=getHashAlgId(signedData_pin);
			errCode=0;
			if(errCode==0){
				// The file is hashed first, and the signed data is then checked against that
				// digest with flag 0x00000010, the SIGN_HASHED_DATA value.
				errCode=authClient.Crypt_HashFile(filePath,alg,recvData);
			}
			if(errCode==0){
				errCode=authClient.Crypt_VerifySignedData(this.socketData, signedData_pin,
						signedDataLen,0x00000010, recvData.getRecvData(),recvData.getRecvLen(),certData_pin,certDataLen);
			}
			errMsg=getErrMsg("验证文件签名",errCode);
			return errCode;
	    }
		
	}
}

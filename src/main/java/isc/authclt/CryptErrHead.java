/*
 * Declares integer error codes as interface constants, grouped into numeric ranges. General errors
 * run from 0 to 20, CSP codes are offsets from CRYPT_ERR_CSP_BASE (32), and auth codes are offsets
 * from CRYPT_ERR_AUTH_BASE (80). LDAP and OCSP codes start at LDAP_ERR_BASE (128), IC card codes
 * run 160 to 184, KFYL codes 192 to 207 and SYS_ERR codes 240 to 245. Many names are aliases of
 * one value and some groups share numbers, so a returned code can match more than one name.
 */
package isc.authclt;

/**
 * Interface fields are implicitly public static final, so the "final static" modifiers add
 * nothing. As compile-time constants their values are inlined into callers, which then need
 * recompiling if a value changes.
 */
public interface CryptErrHead
{
	// 加密库常见错误
	final static int RTN_OK = 0; /* 成功 */
	/**
	 * These names, like RTN_OK above, all equal 0; the auth, LDAP, IC and KFYL groups below also
	 * declare their own success code of 0.
	 */
	final static int ERR_OK = 0;
	final static int ERROR_SUCCESS = 0;
	final static int CRYPT_ERR_SUCCESS = 0;
	final static int CRYPT_ERR_OK = 0;
	/**
	 * CANCEL and USER_CANCEL are two names for 1.
	 */
	final static int CRYPT_ERR_CANCEL = 1; /* 用户取消操作 */
	final static int CRYPT_ERR_USER_CANCEL = 1;
	/**
	 * Three names share 2, so any of them matches the same returned code.
	 */
	final static int ERR_NOT_ENOUGH_MEMORY = 2; /* 内存不足 */
	final static int CRYPT_ERR_NOT_ENOUGH_MEMORY = 2;
	final static int CRYPT_ERR_MEMORY_ERROR = 2;
	final static int CRYPT_ERR_INVALID_HANDLE = 3; /* 无效的句柄 */
	final static int CRYPT_ERR_INVALID_POINTER = 4; /* 无效的空指针 */
	final static int CRYPT_ERR_INVALID_INPUT_POINTER = 5; /* 无效的INPUT空指针 */
	final static int CRYPT_ERR_INVALID_OUTPUT_POINTER = 6; /* 无效的OUTPUT空指针 */
	final static int CRYPT_ERR_INPUT_LENGTH_ERROR = 7; /* 获取数据长度错误 */
	/**
	 * OUTPUT_LENGTH_ERROR and BUFFER_TOO_SMALL are both 8, so a returned 8 cannot tell the two
	 * apart.
	 */
	final static int CRYPT_ERR_OUTPUT_LENGTH_ERROR = 8 ; /* 获取输出长度错误 */
	final static int CRYPT_ERR_BUFFER_TOO_SMALL = 8; /* 缓冲区过小 */
	/**
	 * ERR_DATA_LENGTH repeats 9 under a shorter name.
	 */
	final static int CRYPT_ERR_DATA_LENGTH = 9 ; /* 数据长度错误 */
	final static int ERR_DATA_LENGTH = 9;
	final static int CRYPT_ERR_DATA_FORMAT = 10; /* 数据格式错误 */
	final static int CRYPT_ERR_FUNCTION_PARAM = 11; /* 函数参数错误 */
	final static int CRYPT_ERR_FUNCTION_FAILED = 12; /* 函数执行错误 */
	final static int CRYPT_ERR_FILE_NOT_FOUND = 13; /* 文件未找到 */
	/**
	 * Alias of CRYPT_ERR_FILE_NOT_FOUND, both 13.
	 */
	final static int ERR_FILE_NOT_FOUND = 13;
	final static int CRYPT_ERR_FILE_OPEN_FAILED = 14; /* 打开文件失败 */
	final static int CRYPT_ERR_FILE_READ_FAILED = 15; /* 读取文件失败 */
	final static int CRYPT_ERR_FILE_WRITE_FAILED = 16; /* 文件写入错误 */
	final static int CRYPT_ERR_MODULE_LOAD_FAILED = 17; /* 模块载入错误 */
	/**
	 * Shares 17 with CRYPT_ERR_MODULE_LOAD_FAILED.
	 */
	final static int ERR_DBFDLL_OPENFAILED   = 17;    // 打开dll失败
	final static int CRYPT_ERR_OBJECT_NOT_FOUND = 18; /* 对象未找到 */
	final static int CRYPT_ERR_TIME_OUT = 19; /* 操作超时 */
	/**
	 * 20 is the last general code; no name in this interface takes 21 to 31.
	 */
	final static int CRYPT_ERR_UNKOWN = 20; /* 未知错误 */
	
	// CSP及CSP的常用属性错误类型；CSP错误的起始位置

	final static int CRYPT_ERR_CSP_BASE = 32; //错误基址
	/**
	 * Each CSP code is the base plus an offset, e.g. 32 + 2 = 34. Declaration order is not numeric
	 * order: CSP_NOT_INIT (32) and INTERNAL_ERROR (33) appear further down.
	 */
	final static int  CRYPT_ERR_PROVIDER_NOT_EXIST = (CRYPT_ERR_CSP_BASE + 2); // CSP不存在
	final static int CRYPT_ERR_PROVIDER_NOT_OPEN   = (CRYPT_ERR_CSP_BASE + 3);// CSP未打开

	final static int	CRYPT_ERR_CONTAINER_NOT_EXIST  = (CRYPT_ERR_CSP_BASE + 4);// 容器不存在
	final static int	CRYPT_ERR_NOT_LOGGED_IN        = (CRYPT_ERR_CSP_BASE + 5);// CSP未登陆
	/**
	 * 32 + 48 = 80; the auth codes below add 1 to 15 to this base, giving 81 to 95.
	 */
	final static int	CRYPT_ERR_AUTH_BASE            = (CRYPT_ERR_CSP_BASE + 48);// CSP授权错误
	final static int	CRYPT_ERR_ALREADY_LOGGED_IN    = (CRYPT_ERR_CSP_BASE + 6);// CSP已登陆

	final static int	CRYPT_ERR_VERIFYSIGN           = (CRYPT_ERR_CSP_BASE + 7);// 验证签名失败
	/**
	 * Two more names for 39, the value of CRYPT_ERR_VERIFYSIGN.
	 */
	final static int	ERR_VERIFYSIGN				   = CRYPT_ERR_VERIFYSIGN;// 验证签名失败
	final static int	CRYPT_ERR_VERIFY_FAILED        = CRYPT_ERR_VERIFYSIGN;// 验证失败
	final static int	CRYPT_ERR_ALGID_MISMATCH       = (CRYPT_ERR_CSP_BASE + 12);// 算法不匹配

	/**
	 * Both are 40; ERR_BADSIGNATURE further down is also 40.
	 */
	final static int	CRYPT_ERR_SIGNATURE            = (CRYPT_ERR_CSP_BASE + 8); // 签名错误
	final static int	CRYPT_ERR_INVALID_SIGNATURE    = (CRYPT_ERR_CSP_BASE + 8); // 无效的签名或MAC

	final static int	CRYPT_ERR_BLOCK_SIZE_MISMATCH  = (CRYPT_ERR_CSP_BASE + 9); // 块大小错误
	final static int	CRYPT_ERR_DEVICE_ERROR         = (CRYPT_ERR_CSP_BASE + 10); //锁错误

	final static int	CRYPT_ERR_INVALID_KEY          = (CRYPT_ERR_CSP_BASE + 11);// KEY错误

	/**
	 * Private key and key creation codes take 45, 46 and 47.
	 */
	final static int	CRYPT_ERR_PRIVATE_KEY_NOT_FOUND    = (CRYPT_ERR_CSP_BASE + 13);
	final static int	CRYPT_ERR_PRIVATE_KEY_ALREADY_EXISTS = (CRYPT_ERR_CSP_BASE + 14);
	final static int	CRYPT_ERR_KEY_NOT_CREATED      = (CRYPT_ERR_CSP_BASE + 15);

	final static int	CRYPT_ERR_HASH_NOT_CREATED     = (CRYPT_ERR_CSP_BASE + 16);
	final static int	CRYPT_ERR_HASH_FINISHED        = (CRYPT_ERR_CSP_BASE + 17);
	/**
	 * DECODE (52) is declared before EB_LENGTH (51) and EB_TYPE (50); the values follow the
	 * offsets, not the order.
	 */
	final static int	CRYPT_ERR_DECODE               = (CRYPT_ERR_CSP_BASE + 20);
	final static int	CRYPT_ERR_EB_LENGTH            = (CRYPT_ERR_CSP_BASE + 19);
	final static int	CRYPT_ERR_EB_TYPE              = (CRYPT_ERR_CSP_BASE + 18);

	/**
	 * Offsets 21 to 24 give 53 to 56.
	 */
	final static int	CRYPT_ERR_CODE_OVERRUN         = (CRYPT_ERR_CSP_BASE + 21);
	final static int	CRYPT_ERR_NOT_NUMSTRING        = (CRYPT_ERR_CSP_BASE + 22);
	final static int	CRYPT_ERR_INVALID_TAG          = (CRYPT_ERR_CSP_BASE + 23);
	final static int	CRYPT_ERR_INVALID_DERFMT       = (CRYPT_ERR_CSP_BASE + 24);

	/**
	 * Offsets 25 to 28 give 57 to 60.
	 */
	final static int	CRYPT_ERR_INVALID_ALGID        = (CRYPT_ERR_CSP_BASE + 25);
	final static int	CRYPT_ERR_INVALID_ALGOID       = (CRYPT_ERR_CSP_BASE + 26);
	final static int	CRYPT_ERR_INVALID_CERT_CONTEXT = (CRYPT_ERR_CSP_BASE + 27);
	final static int	CRYPT_ERR_INVALID_PARAMETER    = (CRYPT_ERR_CSP_BASE + 28);

	/**
	 * ICNOCAKEY and NO_CAKEY are both 61; ICNOCERT and NO_CERT below are both 62.
	 */
	final static int	CRYPT_ERR_ICNOCAKEY            = (CRYPT_ERR_CSP_BASE + 29);
	final static int	CRYPT_ERR_NO_CAKEY            = (CRYPT_ERR_CSP_BASE + 29);
	final static int	CRYPT_ERR_ICNOCERT             = (CRYPT_ERR_CSP_BASE + 30);
	final static int	CRYPT_ERR_NO_CERT             = (CRYPT_ERR_CSP_BASE + 30);
	/**
	 * INVALID_CERT and CERTTOOLONG share 63, the top of the 32 to 63 span before the key file
	 * codes.
	 */
	final static int	CRYPT_ERR_INVALID_CERT         = (CRYPT_ERR_CSP_BASE + 31);
	final static int	CRYPT_ERR_CERTTOOLONG          = (CRYPT_ERR_CSP_BASE + 31);

	// 密钥文件、读卡器动态库及收发错误
	final static int	CRYPT_ERR_KEYFILE_WRITE        = (CRYPT_ERR_CSP_BASE + 32);
	/**
	 * The key file, reader library and send/receive codes run from 64 (KEYFILE_WRITE) to 72
	 * (RECV).
	 */
	final static int	CRYPT_ERR_KEYFILE_READ         = (CRYPT_ERR_CSP_BASE + 33);
	final static int	CRYPT_ERR_KEYFILE_BAD          = (CRYPT_ERR_CSP_BASE + 34);
	final static int	CRYPT_ERR_KEYFILE_NOTEXIST     = (CRYPT_ERR_CSP_BASE + 35);
	final static int	CRYPT_ERR_READERDLL_NOT_FIND   = (CRYPT_ERR_CSP_BASE + 36);
	final static int	CRYPT_ERR_READERDLL_NOT_LOAD   = (CRYPT_ERR_CSP_BASE + 37);
	final static int	CRYPT_ERR_READERDLL_FUNCNOTFIND = (CRYPT_ERR_CSP_BASE + 38);
	final static int	CRYPT_ERR_SEND                 = (CRYPT_ERR_CSP_BASE + 39);
	final static int	CRYPT_ERR_RECV                 = (CRYPT_ERR_CSP_BASE + 40);

	/**
	 * The base itself, 32, is the "not initialised" code; INTERNAL_ERROR is 33, and
	 * ERR_INTERNALERROR is another name for it.
	 */
	final static int	CRYPT_ERR_CSP_NOT_INIT         = (CRYPT_ERR_CSP_BASE); //CSP没有初始化
	final static int	CRYPT_ERR_INTERNAL_ERROR       = (CRYPT_ERR_CSP_BASE + 1);// 内部错误
	final static int	ERR_INTERNALERROR              = CRYPT_ERR_INTERNAL_ERROR;// 内部错误

	// 证书有关错误

	final static int	CRYPT_ERR_CERT_NOT_EXIST       = (CRYPT_ERR_CSP_BASE + 64);	//证书不存在
	/**
	 * Certificate status codes start at 32 + 64 = 96 (CERT_NOT_EXIST), so REVOKED is 97 and STOPED
	 * is 102.
	 */
	final static int	CRYPT_ERR_CERT_REVOKED         = (CRYPT_ERR_CSP_BASE + 65);	//证书已废止
	final static int	CRYPT_ERR_CERT_HANGED          = (CRYPT_ERR_CSP_BASE + 66);	//证书已挂起
	final static int	CRYPT_ERR_CERT_CANCELED        = (CRYPT_ERR_CSP_BASE + 67);	//证书已注销
	final static int	CRYPT_ERR_CERT_NOTVALID        =(CRYPT_ERR_CSP_BASE + 68);	//证书无效（未生效）
	final static int	CRYPT_ERR_CERT_EXPIRED         = (CRYPT_ERR_CSP_BASE + 69);	//证书已过期
	final static int	CRYPT_ERR_CERT_STOPED          = (CRYPT_ERR_CSP_BASE + 70);	//证书已停用

	/**
	 * Offsets 71 to 76 give 103 to 108.
	 */
	final static int	CRYPT_ERR_CERT_STATUS_UNKNOWN  = (CRYPT_ERR_CSP_BASE + 71);	//未知的证书状态
	final static int	CRYPT_ERR_CERT_VERIFY_ERROR    = (CRYPT_ERR_CSP_BASE + 72);	//证书验证错误
	final static int	CRYPT_ERR_CERT_INVALID         = (CRYPT_ERR_CSP_BASE + 73);	//无效证书
	final static int	CRYPT_ERR_CERT_EXIST           = (CRYPT_ERR_CSP_BASE + 74);	//证书已存在
	final static int	CRYPT_ERR_CERT_STATUS_INVALID  = (CRYPT_ERR_CSP_BASE + 75); //无效证书状态
	final static int	CRYPT_ERR_CERT_NORIGHT         = (CRYPT_ERR_CSP_BASE + 76);	//无权修改证书

	/**
	 * Offsets 77 to 79 give 109 to 111.
	 */
	final static int	CRYPT_ERR_NOT_AUTHED           = (CRYPT_ERR_CSP_BASE + 77);	//未认证
	final static int	CRYPT_ERR_NOT_CONNECT          = (CRYPT_ERR_CSP_BASE + 78);	//未连接证书服务器
	final static int	CRYPT_ERR_INVALID_DATA          = (CRYPT_ERR_CSP_BASE + 79);	//无效的数据
	// 认证服务端扩展错误
	final static int	CRYPT_ERR_AUTH_DATA_EXPIRED = (CRYPT_ERR_CSP_BASE + 80);  	//数据已过期
	/**
	 * With DATA_EXPIRED at 112 above, this block runs 112 to 114.
	 */
	final static int	CRYPT_ERR_AUTH_SRV_BUSY     = (CRYPT_ERR_CSP_BASE + 81);  	//服务器忙
	final static int	CRYPT_ERR_AUTH_ROOT_NOT_TRUSTED = (CRYPT_ERR_CSP_BASE + 82);  //根证书不可信
	/**
	 * Success for the auth group is 0, like the general success codes.
	 */
	final static int	CRYPT_ERR_AUTH_OK            = 0;		// 正确
	/**
	 * 80 + 1 = 81; the auth codes that follow run up to 80 + 9 = 89.
	 */
	final static int	CRYPT_ERR_AUTH_ERROR        = (CRYPT_ERR_AUTH_BASE + 1);  	//未描述的故障
	final static int	CRYPT_ERR_INVALID_USER      = (CRYPT_ERR_AUTH_BASE + 2);	//没有安装用户
	final static int	CRYPT_ERR_INVALID_IP        = (CRYPT_ERR_AUTH_BASE + 3);	//非持锁IP
	final static int	CRYPT_ERR_INVALID_MAC       = (CRYPT_ERR_AUTH_BASE + 4);	//非持锁MAC
	final static int	CRYPT_ERR_INVALID_LEN       = (CRYPT_ERR_AUTH_BASE + 5);	//无效的数据长度
	final static int	CRYPT_ERR_INVALID_FMT       = (CRYPT_ERR_AUTH_BASE + 6);	//无效的数据格式
	final static int	CRYPT_ERR_INVALID_REQ       = (CRYPT_ERR_AUTH_BASE + 7);	//无效的证书请求
	/**
	 * INVALID_CERTREQ (89) is declared before INVALID_PARAM (88).
	 */
	final static int	CRYPT_ERR_INVALID_CERTREQ    = (CRYPT_ERR_AUTH_BASE + 9);	//无效的证书请求
	final static int	CRYPT_ERR_INVALID_PARAM     = (CRYPT_ERR_AUTH_BASE + 8);	//无效的参数
	// 数据库错误
	final static int	CRYPT_ERR_DBF_OPEN_FAILED       = (CRYPT_ERR_AUTH_BASE + 10);	//打开数据库失败
	/**
	 * Database codes take 90 and 91.
	 */
	final static int	  CRYPT_ERR_DBF_ACCESS_FAILED     = (CRYPT_ERR_AUTH_BASE + 11);    	//数据库操作失败

	/**
	 * 92 and 93 follow on from the database codes.
	 */
	final static int	CRYPT_ERR_MAKECERT_FAILED       = (CRYPT_ERR_AUTH_BASE + 12);
	final static int	CRYPT_ERR_DEVICE_FAILED         = (CRYPT_ERR_AUTH_BASE + 13);

	/**
	 * 80 + 15 = 95; no name here takes 94.
	 */
	final static int	CRYPT_ERR_NET_ERROR            = (CRYPT_ERR_AUTH_BASE + 15);
	
	/**
	 * The ERR_ names in this block each add an offset to CRYPT_ERR_AUTH_BASE; ERR_AUTHERR is 81,
	 * the same as CRYPT_ERR_AUTH_ERROR.
	 */
	final static int      ERR_AUTHERR              = (CRYPT_ERR_AUTH_BASE + 1);          // 未描述的故障
	final static int	  ERR_INVALIDCLIENT        = (CRYPT_ERR_AUTH_BASE + 3);          // 没有安装用户
	final static int	  ERR_INVALIDMAC           = (CRYPT_ERR_AUTH_BASE + 4);          // 无效的设备
	final static int	  ERR_INVALIDDATALEN       = (CRYPT_ERR_AUTH_BASE + 5);          // 无效的数据长度

	final static int	  ERR_INVALIDDATAFMT       = (CRYPT_ERR_AUTH_BASE + 6);          // 无效的数据格式

	final static int	  ERR_INVALIDREQUEST       = (CRYPT_ERR_AUTH_BASE + 7);          // 无效的证书请求

	final static int	  ERR_INVALIDCERTREQ       = (CRYPT_ERR_AUTH_BASE + 9);          // 无效的证书请求
	final static int	  ERR_INVALIDPARAM         = (CRYPT_ERR_AUTH_BASE + 8);          // 无效的参数

	final static int      ERR_DATABASEOPENFAILED   = (CRYPT_ERR_AUTH_BASE + 10);          // 打开数据库失败
	final static int      ERR_DATABASEFAILED       = (CRYPT_ERR_AUTH_BASE + 11);	        //数据库操作失败

	final static int      ERR_MAKECERTFAILED     = (CRYPT_ERR_AUTH_BASE + 12);
	final static int      ERR_SECDEVICEFAILED    = (CRYPT_ERR_AUTH_BASE + 13);

	final static int       ERR_NETERROR           = (CRYPT_ERR_AUTH_BASE + 15);       // 与证书服务器连接失败

	/**
	 * These ERR_CERT names use the same CSP offsets as the CRYPT_ERR_CERT_ codes, e.g. 32 + 64 =
	 * 96 for both ERR_CERTNOTEXIST and CRYPT_ERR_CERT_NOT_EXIST.
	 */
	final static int		ERR_CERTNOTEXIST             = (CRYPT_ERR_CSP_BASE + 64);          // 证书不存在
	final static int		ERR_CERTHANGED		         = (CRYPT_ERR_CSP_BASE + 66);          // 证书已挂起
	final static int		ERR_CERTCANCELED	         = (CRYPT_ERR_CSP_BASE + 67);          // 证书已注销
	final static int		ERR_CERTNOTVALID	         = (CRYPT_ERR_CSP_BASE + 68);          // 证书未生效 
	final static int		ERR_CERTEXPIRED              = (CRYPT_ERR_CSP_BASE + 69);          // 证书过期
	final static int		ERR_CERTSTOPED		         = (CRYPT_ERR_CSP_BASE + 70);          // 证书可能停用

	final static int		ERR_CERTVERIFYERROR	      = (CRYPT_ERR_CSP_BASE + 72);          // 证书验证错误（根证书错误）

	final static int		ERR_CERTINVALID              = (CRYPT_ERR_CSP_BASE + 73);          // 证书无效
	final static int         ERR_CERTEXIST              = (CRYPT_ERR_CSP_BASE + 74);          // 证书已存在
	final static int		ERR_CERTSTATUSINVALID        = (CRYPT_ERR_CSP_BASE + 75);          // 无效的证书状态
	final static int		ERR_CERTNORIGHT              = (CRYPT_ERR_CSP_BASE + 76);          // 无操作证书的权限
	final static int         ERR_NOTAUTHED              = (CRYPT_ERR_CSP_BASE + 77);
	final static int         ERR_NOT_CONNECT            = (CRYPT_ERR_CSP_BASE + 78);
	final static int         ERR_INVALID_DATA           = (CRYPT_ERR_CSP_BASE + 79); 

	final static int	  ERR_BADSIGNATURE         = (CRYPT_ERR_CSP_BASE + 8);          	// 签名错误

	/**
	 * The SYS_ERR codes are 32 + 208 to 32 + 213, i.e. 240 to 245, declared out of numeric order,
	 * with MSGSTART at 245.
	 */
	final static int	  SYS_ERR_MSGSTART          = (CRYPT_ERR_CSP_BASE + 213);        // 签名失败读消息错误

	final static int	  SYS_ERR_NOTINITIALIZE     = (CRYPT_ERR_CSP_BASE + 210);       // 网关应用未初始化

	final static int	  SYS_ERR_CACERTNOTEXIST    = (CRYPT_ERR_CSP_BASE + 211);       // 根证书不存在

	final static int	  SYS_ERR_CACERTERROR       = (CRYPT_ERR_CSP_BASE + 212);       // 根证书错误
	/**
	 * TWOCADISCONN is 241 and TWOCACONN is 240, the lowest SYS_ERR value.
	 */
	final static int		SYS_ERR_TWOCADISCONN         = (CRYPT_ERR_CSP_BASE + 209);          // 证书服务器没有连接
	final static int 		SYS_ERR_TWOCACONN            = (CRYPT_ERR_CSP_BASE + 208);         // 存在2个证书服务器连接

	// LDAP操作错误
	final static int		LDAP_ERR_BASE		= CRYPT_ERR_CSP_BASE + 96;
	/**
	 * LDAP_ERR_BASE is 32 + 96 = 128, so the LDAP codes run from 128 (NOT_INIT) to 140
	 * (CONNECT_FAIL).
	 */
	final static int		CRYPT_ERR_LDAP_OK	= 0;		// 成功
	final static int		CRYPT_ERR_LDAP_NOT_INIT	= LDAP_ERR_BASE + 0;		// LDAP没有初始化
	final static int		CRYPT_ERR_LDAP_OBJ_ALREADY_EXIST	= LDAP_ERR_BASE + 1;		// 对象已存在
	final static int		CRYPT_ERR_LDAP_OBJ_NOT_EXIST	= LDAP_ERR_BASE + 2;		// 对象不存在
	final static int		CRYPT_ERR_LDAP_INIT_FAIL	= LDAP_ERR_BASE + 3;		// 初始化失败
	final static int		CRYPT_ERR_LDAP_BIND_FAIL	= LDAP_ERR_BASE + 4;		// 绑定失败，通常是用户名为空，或密码错误
	final static int		CRYPT_ERR_LDAP_UNBIND_FAIL	= LDAP_ERR_BASE + 5;		// 解绑定失败
	final static int		CRYPT_ERR_LDAP_ADD_CRL_FAIL	= LDAP_ERR_BASE + 6;		// 添加CRL到LDAP失败
	final static int		CRYPT_ERR_LDAP_ADD_CERT_FAIL	= LDAP_ERR_BASE + 7;		// 添加证书到LDAP失败
	final static int		CRYPT_ERR_LDAP_DEL_CRL_FAIL	= LDAP_ERR_BASE + 8;		// 删除LDAP中的CRL失败
	final static int		CRYPT_ERR_LDAP_DEL_CERT_FAIL	= LDAP_ERR_BASE + 9;		// 删除LDAP中的证书失败
	final static int		CRYPT_ERR_LDAP_FIND_CERT_FAIL	= LDAP_ERR_BASE + 10;		// 查找LDAP中的证书失败
	final static int		CRYPT_ERR_LDAP_FIND_CRL_FAIL	= LDAP_ERR_BASE + 11;		// 查找LDAP中的CRL失败
	final static int		CRYPT_ERR_LDAP_CONNECT_FAIL	= LDAP_ERR_BASE + 12;		// 连接到LDAP服务器失败

	// OCSP操作错误
	final static int		CRYPT_ERR_OCSP_CONNECT_FAIL	= LDAP_ERR_BASE + 13;		// 连接OCSP服务器失败
	/**
	 * The OCSP codes continue from the LDAP base: CONNECT_FAIL is 128 + 13 = 141 and VERIFY_ERROR
	 * is 145.
	 */
	final static int		CRYPT_ERR_OCSP_NOT_INIT	= LDAP_ERR_BASE + 14;		// OCSP没有初始化
	final static int		CRYPT_ERR_OCSP_SEND_FAIL	= LDAP_ERR_BASE + 15;		// OCSP发送失败
	final static int		CRYPT_ERR_OCSP_RECV_FAIL	= LDAP_ERR_BASE + 16;		// OCSP接收失败
	final static int		CRYPT_ERR_OCSP_VERIFY_ERROR	= LDAP_ERR_BASE + 17;		// OCSP验证错误
        
        
	//IC卡操作错误
	final static int     IC_ERR_OPR_OK           = 0;
	/**
	 * The IC codes are plain literals rather than base expressions; IC_ERR_BASE and IC_ERR_PORT
	 * are both 160.
	 */
	final static int     IC_ERR_BASE            =160;
	final static int     IC_ERR_PORT            =160;
	final static int     IC_ERR_OPR_FAIL        =161;
	final static  int    IC_ERR_COM_OPR_FAIL    =162;
	/**
	 * AC_NOT_CONNECTED and USB_OPEN_FAIL are both 164, and no name takes 163.
	 */
	final static  int    IC_ERR_AC_NOT_CONNECTED=164;//认证中心未连接
	final static  int    IC_ERR_USB_OPEN_FAIL =164;//USB口打开失败
	final static  int    IC_ERR_AC_FAIL         =165;
	final static  int    IC_ERR_LOCKED          =166;
	/**
	 * 167 is also CRYPT_ERR_USBKEY_NOT_INSERT below.
	 */
	final static  int    IC_ERR_NOT_INSERT      =167;
	final static  int    IC_ERR_PASSWORD_ERROR  =168;
	final static  int    IC_ERR_NO_SUCH_RIGHT   =169;
	final static  int    IC_ERR_IN_BUF_ERROR    =170;
	final static  int    IC_ERR_TIME_OUT        =171;
	final static  int    IC_ERR_FILE_NOT_EXIST   =172;
	final static  int    IC_ERR_FILE_EXIST       =173;
	final static  int    IC_ERR_RECORDER_NOT_EXIST=174;
	final static  int    IC_ERR_FILE_FULL        =175;
	final static  int    IC_ERR_ILLEGAL          =176;
	final static  int    IC_ERR_VERIFY           =177;
	final static  int    IC_ERR_REC_FULL         =178;
	final static  int    IC_ERR_REC_NOT_R        =179;
	final static  int    IC_ERR_REC_PRM_ERR      =180;
	final static  int    IC_ERR_INVALID_NEWPWD   =181;
	final static  int    IC_ERR_INVALID_PWDVALUE =182;
	final static  int    IC_ERR_NOT_INIT         =183;
	/**
	 * 184 is the highest IC code.
	 */
	final static  int    IC_ERR_NEED_REINIT      =184;

	// USB Key错误
	final static  int    CRYPT_ERR_USBKEY_NOT_INSERT  =167;
	/**
	 * 192 and 193 equal KFYL_ERR_BASE/KFYL_ERR_CODE_UNKNOWN and KFYL_ERR_CODE_NODATA, so these
	 * values match names in both groups.
	 */
	final static  int    CRYPT_ERR_USBKEY_NOT_INSTALL =192;
	final static  int    CRYPT_ERR_USBKEY_CHANGED     =193;

	/**
	 * The KFYL group has its own success code of 0.
	 */
	final static  int     KFYL_ERR_OK             =0;
	/**
	 * The KFYL codes are literals from 192 to 207, and the base value 192 doubles as the
	 * unknown-error code.
	 */
	final static  int   KFYL_ERR_BASE          =	192 ;// 错误基址
	final static  int   KFYL_ERR_CODE_UNKNOWN  =	192 ;// 未知错误
	final static  int   KFYL_ERR_CODE_NODATA    =	193 ;// 无数据
	final static  int   KFYL_ERR_CODE_NOSUCHCARD=	194 ;// 无指定卡
	final static  int   KFYL_ERR_CODE_DEVICEIO =	195 ;// 设备错误
	final static  int   KFYL_ERR_CODE_RECV     =	196 ;// 接收错误
	final static  int   KFYL_ERR_CODE_DATA_LENGTH =	197 ;// 数据长度错误
	final static  int   KFYL_ERR_CODE_BERFORMAT  =	198 ;// BER编码错误
	final static  int   KFYL_ERR_CODE_MAC        =	199 ;// MAC校验错误
	final static  int   KFYL_ERR_CODE_MAC_LENGTH =	200 ;// MAC长度错误
	final static  int   KFYL_ERR_CODE_HASH      =	201 ;// 未生成HASH
	final static  int   KFYL_ERR_CODE_BUSY      =	202 ;// 设备忙
	final static  int   KFYL_ERR_CODE_NOTOPEN  =	203 ;// 设备未打开
	final static  int   KFYL_ERR_CODE_OPENDEV  =	204 ;// 设备打开失败
	final static  int   KFYL_ERR_CODE_INTERNAL  =	205 ;// 内部错误
	final static  int   KFYL_ERR_ATTRIB_TYPE   =	206 ;// 不匹配的属性类型
	/**
	 * 207 is the highest literal code in the interface; only the SYS_ERR expressions (240 to 245)
	 * go above it.
	 */
	final static  int   KFYL_ERR_INPUT_DATA     =	207 ;// 输入的属性数值有错
      

}

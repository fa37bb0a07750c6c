/*
 * Contract for producing a signature string from data and a key, and for checking a given
 * signature against the same data and key.
 */
package caipiao.qianming;

public interface Signature {
	/**
	 * 签名
	 * @param data 签名数据
	 * @param key 密钥
	 * @return 签名
	 * @throws Exception 签名过程出错
	 */
	String sign(String data, String key) throws Exception;
	/**
	 * 检验签名
	 * @param data 签名数据
	 * @param signature 签名值
	 * @param key 密钥
	 * @return 验证结果
	 * @throws Exception 验证过程出错
	 */
	boolean verify(String data, String signature, String key) throws Exception;
}

// Stand-in for Luban's CompressionPredicate (Luban is not served): which files are compressed.
package top.zibin.luban;

public interface CompressionPredicate {

	boolean apply(String path);
}

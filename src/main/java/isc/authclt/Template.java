/*
 * Holds a type code, a value byte buffer and its used length; the no-argument form allocates 2048
 * bytes.
 */
package isc.authclt;

class Template{
    int type;
    byte[]bValue;
    int valueLen;

    public Template() {
        type = 0;
        bValue = new byte[2048];
        valueLen = 0;
    }
    public Template(int type,byte[] bValue,int valueLen){
        this.type = type;
        this.bValue = bValue;
        this.valueLen = valueLen;
    }
}

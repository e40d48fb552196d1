/*
 * Adds no reading logic of its own; each constructor forwards to the matching ByteReader
 * constructor, so ByteReader's position and limit rules apply unchanged.
 */
package unnamed;

/** 读取 AMF 编码数据的 ByteReader。 */
public class AmfDataInput extends ByteReader {
    public AmfDataInput() {
        super();
    }

    public AmfDataInput(byte[] data) {
        super(data);
    }

    public AmfDataInput(byte[] data, int limit) {
        super(data, limit);
    }
}

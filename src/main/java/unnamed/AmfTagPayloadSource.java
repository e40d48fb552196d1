/*
 * Stateless class with only a no-argument constructor and no other members.
 */
package unnamed;

/** 标签数据的输出端；脚本标签只读取元数据，不输出采样，故不保存任何数据。 */
public final class AmfTagPayloadSource {
    public AmfTagPayloadSource() {
    }
}

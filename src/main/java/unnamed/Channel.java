package unnamed;

/** 处理阶段之间传递数据的通道。 */
public interface Channel {
}

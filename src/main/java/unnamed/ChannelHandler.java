/*
 * Generic stage contract: one method sets where results go, and the other releases resources.
 * DefaultImpls.release has an empty body, so calling it does nothing.
 */
package unnamed;

/** 从输入通道读取、写入输出通道的处理阶段。 */
public interface ChannelHandler<Input, InputChannel extends Channel, Output, OutputChannel extends Channel> {
    void setOutputChannel(OutputChannel channel);

    void release();

    final class DefaultImpls {
        private DefaultImpls() {}

        public static <Input, InputChannel extends Channel, Output, OutputChannel extends Channel> void release(ChannelHandler<Input, InputChannel, Output, OutputChannel> handler) {
        }
    }
}

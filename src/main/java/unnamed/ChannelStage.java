/*
 * Base for a pipeline stage that stores the downstream channel passed to setOutputChannel.
 * getOutputChannel must only be called after that setter; otherwise it calls
 * Preconditions.throwUninitializedProperty. release is handed to ChannelHandler.DefaultImpls.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public abstract class ChannelStage<Input, InputChannel extends Channel, Output, OutputChannel extends Channel>
        implements ChannelHandler<Input, InputChannel, Output, OutputChannel> {

    public OutputChannel outputChannel;

    @Override
    public void setOutputChannel(OutputChannel channel) {
        // Rejects a null channel before storing it.
        Preconditions.checkNotNullParameter(channel, StringDecoder.decode("").intern());
        this.outputChannel = channel;
    }

    public final OutputChannel getOutputChannel() {
        if (outputChannel != null) {
            return outputChannel;
        }

        Preconditions.throwUninitializedProperty(StringDecoder.decode("").intern());
        return null;
    }

    @Override
    public void release() {
        ChannelHandler.DefaultImpls.release(this);
    }
}

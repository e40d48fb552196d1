package unnamed;

import javax.annotation.Nullable;

import okhttp3.internal.connection.Exchange;

/**
 * An HTTP response as far as the client's internals see it: the exchange that carried it.
 */
public final class Response {
    final @Nullable
    Exchange exchange;

    Response(ResponseBuilder builder) {
        this.exchange = builder.exchange;
    }

    public static class ResponseBuilder {
        int code = -1;
        @Nullable
        Exchange exchange;

        void setExchange(Exchange exchange) {
            this.exchange = exchange;
        }
    }
}

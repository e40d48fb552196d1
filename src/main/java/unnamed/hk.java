package unnamed;

import java.util.List;

import okhttp3.HttpUrl;

/** Keeps cookies: stores those a response sets and gives those a request should send. */
public interface hk {
   void a(HttpUrl url, List<gk> cookies);

   List<gk> b(HttpUrl url);
}

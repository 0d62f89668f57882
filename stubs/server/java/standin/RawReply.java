// Stand-in server (backend stand-in): a reply sent as it is, outside the {code,msg,data}
// envelope, for plain file downloads.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/** A handler may return one of these to write status, headers and body itself. */
public interface RawReply {
    void send(HttpExchange ex) throws IOException;
}

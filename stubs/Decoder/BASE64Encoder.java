// Stand-in for the outside Decoder.BASE64Encoder (no registry serves it): hands on to
// java.util.Base64, with the line-broken (MIME) output the callers strip.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] bytes) {
		return Base64.getMimeEncoder().encodeToString(bytes);
	}
}

// Stand-in for the outside Decoder.BASE64Decoder (no registry serves it): hands on to
// java.util.Base64; the MIME decoder accepts the line breaks in the keys.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {
	public byte[] decodeBuffer(String str) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}

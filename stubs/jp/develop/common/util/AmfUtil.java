/*
 * Stand-in for the game's AMF helper, which is not part of this project: decode hands on to the
 * AMF 3 reader of flex-messaging-core.
 */
package jp.develop.common.util;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Input;

import java.io.InputStream;

public class AmfUtil {
    public static Object decode(InputStream in) throws Exception {
        Amf3Input input = new Amf3Input(new SerializationContext());
        input.setInputStream(in);
        try {
            return input.readObject();
        } finally {
            input.close();
        }
    }
}

/*
 * Static tables map cameraview control constants (facing, white balance, and Hdr states in the map
 * named flashModeMap) to integer codes. findKeyByValue turns a code back into its control.
 */
package camera;

import java.util.HashMap;
import java.util.Iterator;

import com.otaliastudios.cameraview.controls.Control;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.WhiteBalance;

public final class CameraOptions {
   public static final HashMap<Control, Integer> facingModeMap = new HashMap<>();
   public static final HashMap<WhiteBalance, Integer> whiteBalanceMap = new HashMap<>();
   public static final HashMap<Hdr, Integer> flashModeMap = new HashMap<>();
   public static CameraOptions instance;

   static {
      facingModeMap.put(Facing.BACK, 1);
      facingModeMap.put(Facing.FRONT, 0);
      whiteBalanceMap.put(WhiteBalance.AUTO, 1);
      whiteBalanceMap.put(WhiteBalance.CLOUDY, 6);
      whiteBalanceMap.put(WhiteBalance.DAYLIGHT, 5);
      whiteBalanceMap.put(WhiteBalance.FLUORESCENT, 3);
      whiteBalanceMap.put(WhiteBalance.INCANDESCENT, 2);
      flashModeMap.put(Hdr.OFF, 0);
      flashModeMap.put(Hdr.ON, 18);
   }

   /**
    * Scans the keys in a linear pass and returns one whose mapped value equals the code, or null
    * if none does. For example, whiteBalanceMap with 5 gives DAYLIGHT. Every key must be a
    * Control, or the cast throws.
    */
   public static Control findKeyByValue(HashMap map, Integer value) {
      Iterator iterator = map.keySet().iterator();

      while(iterator.hasNext()) {
         Control control = (Control)iterator.next();
         if (value.equals(map.get(control))) {
            return control;
         }
      }

      return null;
   }
}

package camera;

import java.util.HashMap;
import java.util.Iterator;

import controls.CameraControl;
import controls.FacingMode;
import controls.FlashMode;
import controls.WhiteBalanceMode;

public final class CameraOptions {
   public static final HashMap<CameraControl, Integer> facingModeMap = new HashMap<>();
   public static final HashMap<WhiteBalanceMode, Integer> whiteBalanceMap = new HashMap<>();
   public static final HashMap<FlashMode, Integer> flashModeMap = new HashMap<>();
   public static CameraOptions instance;

   static {
      facingModeMap.put(FacingMode.BACK, 1);
      facingModeMap.put(FacingMode.FRONT, 0);
      whiteBalanceMap.put(WhiteBalanceMode.AUTO, 1);
      whiteBalanceMap.put(WhiteBalanceMode.CLOUDY, 6);
      whiteBalanceMap.put(WhiteBalanceMode.DAYLIGHT, 5);
      whiteBalanceMap.put(WhiteBalanceMode.FLUORESCENT, 3);
      whiteBalanceMap.put(WhiteBalanceMode.INCANDESCENT, 2);
      flashModeMap.put(FlashMode.OFF, 0);
      flashModeMap.put(FlashMode.ON, 18);
   }

   /**
    * Reverse lookup by linear scan. It returns the first key whose value equals value in HashMap
    * order, or null if none. value must not be null, and values should be unique per map.
    */
   public static CameraControl findKeyByValue(HashMap map, Integer value) {
      Iterator iterator = map.keySet().iterator();

      while(iterator.hasNext()) {
         CameraControl control = (CameraControl)iterator.next();
         if (value.equals(map.get(control))) {
            return control;
         }
      }

      return null;
   }
}

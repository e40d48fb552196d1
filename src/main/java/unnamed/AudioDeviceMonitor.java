/*
 * Watches the output devices of an AudioManager and reports them to one Callback as coarse kinds:
 * Bluetooth, wired headset, earpiece or speaker. registerListener stores the callback and
 * registers this object for device events on the given Handler. Each added or removed batch is
 * mapped through toDeviceType, untracked devices are dropped, repeats are removed, and the rest go
 * to the callback. hasDevice polls the current outputs separately through matchesDeviceType and
 * needs no listener.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;

public final class AudioDeviceMonitor extends AudioDeviceCallback implements AudioDeviceListener {
   public final AudioManager audioManager;
   public final Handler handler;
   /**
    * Written by registerListener and read on every event. Until it is set, added and removed
    * batches are still mapped but nothing is delivered.
    */
   public Callback listener;

   public AudioDeviceMonitor(AudioManager audioManager, Handler handler) {
      Preconditions.checkNotNullParameter(audioManager, StringDecoder._se_v1("").intern());
      Preconditions.checkNotNullParameter(handler, StringDecoder._se_v1("").intern());
      this.audioManager = audioManager;
      this.handler = handler;
   }

   // Maps an output device to its device type, or null when the device kind is not tracked.
   public final AudioDeviceType toDeviceType(AudioDeviceInfo info) {
      Preconditions.checkNotNullParameter(info, StringDecoder._se_v1("").intern());
      AudioDeviceType deviceType;
      // Classic Bluetooth (SCO or A2DP) maps to Bluetooth carrying the device's product name.
      // Wired headsets, wired headphones and USB headsets map to WiredHeadset, and the built-in
      // earpiece and speaker map to their own kinds. Any other type, such as HDMI, gives null.
      if (info.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_SCO && info.getType() != AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
         // BLE headsets and speakers are only compared from API 31 (S), where those type constants
         // exist, and then also become Bluetooth with the product name.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (info.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || info.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER)) {
            String productName = info.getProductName().toString();
            deviceType = new AudioDeviceType.Bluetooth(productName);
         } else if (info.getType() != AudioDeviceInfo.TYPE_WIRED_HEADSET && info.getType() != AudioDeviceInfo.TYPE_WIRED_HEADPHONES && info.getType() != AudioDeviceInfo.TYPE_USB_HEADSET) {
            if (info.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
               deviceType = new AudioDeviceType.Earpiece(null, 1, null);
            } else if (info.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
               deviceType = new AudioDeviceType.Speaker(null, 1, null);
            } else {
               deviceType = null;
            }
         } else {
            deviceType = new AudioDeviceType.WiredHeadset(null, 1, null);
         }
      } else {
         String productName = info.getProductName().toString();
         deviceType = new AudioDeviceType.Bluetooth(productName);
      }

      return deviceType;
   }

   @Override
   public boolean hasDevice(AudioDeviceType type) {
      Preconditions.checkNotNullParameter(type, StringDecoder._se_v1("").intern());
      // Queries output devices only, at call time, and stops at the first match. An empty device
      // array gives false.
      AudioDeviceInfo[] devices = this.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      Preconditions.checkNotNullExpressionValue(devices, StringDecoder._se_v1("").intern());
      boolean found = false;
      int deviceCount = devices.length;

      int index;
      for(index = 0; index < deviceCount; ++index) {
         AudioDeviceInfo info = devices[index];
         Preconditions.checkNotNullExpressionValue(info, StringDecoder._se_v1("").intern());
         if (this.matchesDeviceType(info, type)) {
            found = true;
            break;
         }
      }

      return found;
   }

   /**
    * Matches by kind only. A Bluetooth type matches any SCO or A2DP output, or from API 31 any BLE
    * output, whatever its product name, so Bluetooth("X") and Bluetooth("Y") match the same
    * devices. USB headsets count as wired here only from API 26 (O). Any AudioDeviceType outside
    * the four kinds throws NoWhenBranchMatchedException.
    */
   public final boolean matchesDeviceType(AudioDeviceInfo info, AudioDeviceType type) {
      Preconditions.checkNotNullParameter(info, StringDecoder._se_v1("").intern());
      Preconditions.checkNotNullParameter(type, StringDecoder._se_v1("").intern());
      boolean matches = false;
      if (type instanceof AudioDeviceType.Bluetooth) {
         if (info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || info.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (info.getType() == AudioDeviceInfo.TYPE_BLE_HEADSET || info.getType() == AudioDeviceInfo.TYPE_BLE_SPEAKER))) {
            matches = true;
         }
      } else if (type instanceof AudioDeviceType.Earpiece) {
         matches = info.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
      } else if (type instanceof AudioDeviceType.Speaker) {
         matches = info.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
      } else {
         if (!(type instanceof AudioDeviceType.WiredHeadset)) {
            throw new NoWhenBranchMatchedException();
         }

         if (info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || info.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && info.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
            matches = true;
         }
      }

      return matches;
   }

   @Override
   public boolean registerListener(Callback callback) {
      Preconditions.checkNotNullParameter(callback, StringDecoder._se_v1("").intern());
      this.listener = callback;
      // The listener is stored before registering, so events delivered on the handler after
      // registration find it. A later call replaces the stored callback.
      this.audioManager.registerAudioDeviceCallback(this, this.handler);
      return true;
   }

   @Override
   public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
      super.onAudioDevicesAdded(addedDevices);
      // A null batch is ignored. Otherwise each device is converted, untracked ones are skipped,
      // and the kinds pass through CollectionUtils.distinct before notifying, so repeats within
      // one batch are collapsed by that call.
      if (addedDevices != null) {
         Collection deviceTypes = (Collection)(new ArrayList());
         AudioDeviceInfo[] devices = addedDevices;
         int deviceCount = addedDevices.length;

         for(int index = 0; index < deviceCount; ++index) {
            AudioDeviceInfo info = devices[index];
            AudioDeviceType deviceType = this.toDeviceType(info);
            if (deviceType != null) {
               deviceTypes.add(deviceType);
            }
         }

         Iterable notifiedTypes = CollectionUtils.distinct(deviceTypes);
         if (notifiedTypes != null) {
            Iterator iterator = notifiedTypes.iterator();

            Object element;
            while(iterator.hasNext()) {
               element = iterator.next();
               AudioDeviceType deviceType = (AudioDeviceType)element;
               // The listener is re-read for each element, and while it is null the event is
               // dropped silently.
               Callback callback = this.listener;
               if (callback != null) {
                  callback.onDeviceAdded(deviceType);
               }
            }
         }
      }

   }

   @Override
   public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
      super.onAudioDevicesRemoved(removedDevices);
      // Follows the same steps as onAudioDevicesAdded but calls onDeviceRemoved. A removed
      // Bluetooth device is reported with its own product name, just as it was when added.
      if (removedDevices != null) {
         Collection deviceTypes = (Collection)(new ArrayList());
         AudioDeviceInfo[] devices = removedDevices;
         int deviceCount = removedDevices.length;

         for(int index = 0; index < deviceCount; ++index) {
            AudioDeviceInfo info = devices[index];
            AudioDeviceType deviceType = this.toDeviceType(info);
            if (deviceType != null) {
               deviceTypes.add(deviceType);
            }
         }

         Iterable notifiedTypes = CollectionUtils.distinct(deviceTypes);
         if (notifiedTypes != null) {
            Iterator iterator = notifiedTypes.iterator();

            Object element;
            while(iterator.hasNext()) {
               element = iterator.next();
               AudioDeviceType deviceType = (AudioDeviceType)element;
               Callback callback = this.listener;
               if (callback != null) {
                  callback.onDeviceRemoved(deviceType);
               }
            }
         }
      }

   }
}

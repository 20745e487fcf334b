/*
 * Builds a headless MicroEmulator once per JVM, then starts the game anew on each start call. The
 * first call wires a no-UI display, an in-memory record store, a J2SE device and a MIDlet context.
 * Later calls skip that setup and only delete the saved game, reset the screen and input statics,
 * and call Midlet.startGame. runUntil then advances the game loop in 40 ms frames until the scene
 * reaches a wanted state.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

import phone.Midlet;

/**
 * Test helper: a headless MicroEmulator device with a memory record store, and the game built
 * fresh by the MIDlet's own start (no saved game, a 240x320 screen in key mode).
 */
public final class TestGame {
    /**
     * Guards the emulator wiring so it runs only on the first start; later calls reuse the same
     * device and MIDlet.
     */
    private static boolean emulator;

    public static void start() {
        if (!emulator) {
            emulator = true;
            // Resources load from the test classpath, and platformRequest declines every URL.
            EmulatorContext context = new EmulatorContext() {
                private final DisplayComponent component = new NoUiDisplayComponent();
                private final InputMethod input = new J2SEInputMethod();
                private final DeviceDisplay display = new J2SEDeviceDisplay(this);
                private final FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() { return component; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) { return TestGame.class.getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            };
            Common common = new Common(context);
            // Record stores are kept in memory, so saves made by tests never reach the disk.
            common.setRecordStoreManager(new MemoryRecordStoreManager());
            MIDletBridge.setMicroEmulator(common);
            try {
                // Device creation throws checked exceptions; they are rethrown unchecked so start
                // needs no throws clause.
                DeviceFactory.setDevice(DeviceImpl.create(context, TestGame.class.getClassLoader(),
                        DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The context is registered and bound to the calling thread before the Midlet is
            // constructed and made current.
            MIDletContext midletContext = new MIDletContext();
            MIDletBridge.registerMIDletContext(midletContext);
            MIDletBridge.setThreadMIDletContext(midletContext);
            MIDletBridge.setCurrentMIDlet(new Midlet());
        }
        try {
            // Deleting the "dog" store means startGame never finds a saved game. The exception
            // thrown when no store exists yet is ignored.
            RecordStore.deleteRecordStore("dog");
        } catch (Exception none) {
            // no saved game yet
        }
        // Screen size and key mode are set before startGame, so the game is built for a 240x320
        // screen without touch.
        Level.bounds.width = 240;
        Level.bounds.height = 320;
        Level.touch = false;
        InputState.resetKeys();
        InputState.clearAll();
        Midlet.startGame();
    }

    /** Runs frames of the game loop until the scene reaches the state, at most 500 frames. */
    public static void runUntil(int state) {
        // At most 500 frames of 40 ms, 20 seconds of game time. If the state is never reached, the
        // method returns quietly and leaves the check to the caller.
        for (int i = 0; i < 500 && Game.scene.state != state; i++) {
            // a message shown on the way is closed with the select key
            InputState.selectHeld = !Game.messages.finished;
            GameCanvas.tick(40);
        }
    }
}

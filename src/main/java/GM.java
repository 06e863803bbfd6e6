/*
 * MIDlet entry point. startApp creates a new Navigator, launches it with this MIDlet, adds the
 * Menu and Exit commands and makes it current. Pause and destroy stop it. The two commands are
 * routed to the navigator's openMenu and quit.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GM extends MIDlet implements CommandListener {
	public GM() {
	}

	private Command menuCommand = new Command("Menu", Command.SCREEN, 3),
			exitCommand = new Command("Exit", Command.SCREEN, 3);

	private Navigator screen;

	public final void startApp() {
		screen = new Navigator();
		Display.getDisplay(this).isColor();

		screen.launch(this);
		screen.addCommand(menuCommand);
		screen.addCommand(exitCommand);
		screen.setCommandListener(this);
		Display.getDisplay(this).setCurrent(screen);
	}

	public final void pauseApp() {
		screen.stop();
	}

	public final void destroyApp(boolean unconditional) {
		screen.stop();
		Display.getDisplay(this).setCurrent(null);
		System.gc();
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == menuCommand) {
			screen.openMenu();
		} else if (c == exitCommand) {
			screen.quit();
		}
	}
}

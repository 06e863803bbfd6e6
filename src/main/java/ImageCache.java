/*
 * Chooses a gem image set that fits the screen and registers names and resource paths for seven
 * gems and ten digits. Images are then loaded one index at a time, and getImage looks them up by
 * name.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageCache {
	public GameState state;

	private Vector names = new Vector(), paths = new Vector(), images = new Vector();

	public final void populate() {
		String gemSet = "f10";
		// This is the largest cell that fits eight across and down with 9 pixels to spare; e.g.
		// 176 by 208 gives 20 and 24, so f16 is chosen.
		int maxWidth = (state.screenWidth - 9) / 8;
		int maxHeight = (state.screenHeight - 9) / 8;
		if (maxWidth >= 13 && maxHeight >= 13) {
			gemSet = "f13";
		}
		if (maxWidth >= 14 && maxHeight >= 14) {
			gemSet = "f14";
		}
		if (maxWidth >= 16 && maxHeight >= 16) {
			gemSet = "f16";
		}
		if (maxWidth >= 26 && maxHeight >= 26) {
			gemSet = "f26";
		}
		for (int gemIdx = 0; gemIdx < 7; gemIdx++) {
			register("f" + gemIdx, gemSet + "/" + gemIdx);
		}

		for (int digitIdx = 0; digitIdx < 10; digitIdx++) {
			register("d" + digitIdx, "d/" + digitIdx);
		}

	}

	public final int size() {
		return names.size();
	}

	private void register(String imageName, String imagePath) {
		names.addElement(imageName);
		paths.addElement(imagePath);
	}

	/**
	 * Images are appended in call order, so indexes must be loaded as 0, 1, 2 and so on to line up
	 * with names; a failed load stores null.
	 */
	public final void loadIndex(int index) {
		String path = (String) paths.elementAt(index);
		Image image = null;
		try {
			image = Image.createImage("/" + path + ".png");
		} catch (IOException ex) {
		}
		images.addElement(image);
	}

	private static Image loadImage(String path) {
		Image image = null;
		try {
			image = Image.createImage("/" + path + ".png");
		} catch (IOException ex) {
		}
		return image;
	}

	/**
	 * A registered name returns its stored image. Any other name is loaded from a resource of that
	 * name on each call, without caching.
	 */
	public final Image getImage(String name) {
		for (int i = 0; i < size(); i++)
			if (name.equals(names.elementAt(i))) {
				return (Image) images.elementAt(i);
			}

		return loadImage(name);
	}
}

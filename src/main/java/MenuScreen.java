/*
 * Shows a vertical menu and sends FIRE on the selected item to a screen, while star and pound jump
 * to screens directly. Painting happens only when needsRedraw is set. After 100 ticks without a
 * key the items are hidden, and the next key only brings them back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen {
    private int selectedItem = 0;
    private String[] menuItems = {"learn", "start game", "top scores", "company", "exit"};
    private int idleTicks = 0;

    public final void enter() {
        needsRedraw = true;
        idleTicks = 0;
    }

    public final void paint(Graphics g) {
        if (!needsRedraw) return;
        needsRedraw = false;
        
        Font font = g.getFont();
        int fh = font.getHeight();
        int spacing = fh + 4;
        int menuHeight = menuItems.length * spacing;
        int y;

        // When the menu fits it is centred; otherwise it scrolls so the selected item's top sits
        // at mid-screen. Example: a 12-pixel font gives 16-pixel rows and 80 pixels in all,
        // starting at y 24 on a 128-pixel screen.
        if (menuHeight < height) {
            y = (height - menuHeight) / 2;
        } else {
            y = height / 2 - (selectedItem * spacing);
        }

        paintBackground(g);

        if (idleTicks >= 100) return; // idle: only the background is shown

        for (int i = 0; i < menuItems.length; i++) {
            g.setColor(0x000000);
            if (selectedItem == i) g.setColor(0x0000FF);
            g.fillRect(10, y, width - 20, spacing - 2);

            g.setColor(0x999999);
            if (selectedItem == i) g.setColor(0xFFFFFF);
            g.drawRect(10, y, width - 20, spacing - 2);

            g.setColor(0x00FFFF);
            if (selectedItem == i) g.setColor(0xFFFFFF);
            g.drawString(menuItems[i], width / 2, y + 1, Graphics.TOP | Graphics.HCENTER);

            y += spacing;
        }
    }

    public final void onKey(int keyCode) {
        // The key that wakes the menu is used up and does nothing else.
        if (idleTicks >= 100) {
            idleTicks = 0;
            needsRedraw = true;
            System.gc();
            return;
        }

        switch (keyCode) {
            case Canvas.UP:
                if (selectedItem > 0) selectedItem--;
                break;
            case Canvas.DOWN:
                if (selectedItem < menuItems.length - 1) selectedItem++;
                break;
            case Canvas.FIRE:
                // Cases follow the order of menuItems, so reordering the array means reordering
                // these.
                switch (selectedItem) {
                    case 0: state.goTo(BaseScreen.SCR_PLAY_LEARN); break;
                    case 1: state.goTo(BaseScreen.SCR_PLAY_GAME); break;
                    case 2:
                        state.statusText = ScoreSender.fetchResponse("n", "c");
                        state.goTo(BaseScreen.I_STATS);
                        break;
                    case 3: state.goTo(BaseScreen.I_ABOUT); break;
                    case 4: state.goTo(BaseScreen.I_EXIT); break;
                }
                break;
            case Canvas.KEY_POUND:
                state.goTo(911);
                break;
            case Canvas.KEY_STAR:
                state.goTo(BaseScreen.SCR_PLAY_LEARN);
                break;
        }
        idleTicks = 0;
        needsRedraw = true;
        System.gc();
    }

    public final void tick() {
        idleTicks++;
        // Redrawing only when idling starts lets paint draw the background alone once.
        if (idleTicks == 100) {
            needsRedraw = true;
        }
    }
}

/*
 * Entry point and settings holder for the graphical simulator. main builds the UI, whose
 * constructor rejects leftover arguments, then queues start on the Swing event thread. The
 * instance carries the fonts, colours, tints and layout flags that the frame and its tables read,
 * with the flags copied from the session's option strings. start creates the MemoryView, which
 * keeps this UI as both owner and settings, so construction must finish before start runs.
 */
package ui.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.util.ArrayList;

import ui.AbstractUI;
import ui.ArgumentException;

/** Graphical User Interface */
public class UI extends AbstractUI {
	private static final Color BLUE_TINT   = new Color(120, 120, 240);
	private static final Color RED_TINT    = new Color(240, 120, 120);
	private static final Color GREEN_TINT  = new Color(100, 240, 100);

	/**
	 * leftColors and rightColors are separate CellHandlers built from the same three tints and a
	 * null fourth entry; cellStyle and breakpointColors both share rightColors.
	 */
	final CellHandlers leftColors  = new CellHandlers(
		new ColorEntry(BLUE_TINT),
		new ColorEntry(RED_TINT),
		new ColorEntry(GREEN_TINT),
		null);
	final CellHandlers rightColors = new CellHandlers(
		new ColorEntry(BLUE_TINT),
		new ColorEntry(RED_TINT),
		new ColorEntry(GREEN_TINT),
		null);
	// The instruction tables' tints and their first (breakpoint) column.
	final CellHandlers cellStyle = rightColors;
	final CellHandlers breakpointColors = rightColors;

	// Pick the first available monospace font from the preference list.
	private static String pickMonoFamily() {
		String[] preference = { "Menlo", "Consolas", "Monaco", "Courier New" };
		for (String name : preference) {
			// A Font made for a family that is not installed reports a different family, so an
			// exact match means the font is available.
			if (new Font(name, Font.PLAIN, 10).getFamily().equals(name)) {
				return name;
			}
		}
		// With none of the four available, this name is passed to every mono font below.
		return "";
	}
	/**
	 * Must stay above the fonts that use it: instance initialisers run in declaration order, and a
	 * forward reference to it would not compile.
	 */
	private final String monoFamily = pickMonoFamily();
	final Font monoSmall        = new Font(monoFamily, Font.PLAIN, 10);
	final Font monoMedium       = new Font(monoFamily, Font.PLAIN, 10);
	final Font monoMicro        = new Font(monoFamily, Font.PLAIN, 9);
	final Font monoMicroAlt     = new Font(monoFamily, Font.PLAIN, 9);
	final Font monoTiny         = new Font(monoFamily, Font.PLAIN, 8);
	final Font monoSmallAlt     = new Font(monoFamily, Font.PLAIN, 10);
	final Font monoBold         = new Font(monoFamily, Font.BOLD, 12);
	private final Font defaultHeading  = new Font("Default", Font.BOLD, 14);
	final Font defaultBold      = new Font("Default", Font.BOLD, 12);
	private final Font defaultSmall    = new Font("Default", Font.PLAIN, 10);
	final Font defaultPlain10   = new Font("Default", Font.PLAIN, 10);
	final Font arialSmall       = new Font("Arial", Font.PLAIN, 10);
	final Font defaultPlain11   = new Font("Default", Font.PLAIN, 11);
	final Font defaultLarge     = new Font("Default", Font.PLAIN, 20);
	final Font defaultPlain11Alt = new Font("Default", Font.PLAIN, 11);
	final Font defaultPlain13   = new Font("Default", Font.PLAIN, 13);
	final Font defaultPlain9    = new Font("Default", Font.PLAIN, 9);
	// Memory tables: address and byte columns; the small pair is the [smallInsMemDpy] one.
	final Font address = monoSmall, byte_ = monoSmallAlt, smallAddress = monoMicro, smallByte = monoMicroAlt;
	// Instruction tables: Addr, Mac, Label, Asm and Comment columns.
	final Font addressColumnFont = monoSmall, machineColumnFont = monoMicro, labelColumnFont = monoMedium,
			asmColumnFont = monoMedium, commentColumnFont = defaultPlain11;

	final Color lightGray200    = new Color(200, 200, 200);
	final Color gray180         = new Color(180, 180, 180);
	final Color darkGray        = new Color(64, 64, 64);
	final Color mediumGray      = new Color(128, 128, 128);
	final Color dimGray         = new Color(100, 100, 100);
	final Color purple          = new Color(130, 0, 130);
	final Color navy            = new Color(0, 0, 180);
	final Color darkGreen       = new Color(0, 100, 0);
	final Color charcoal        = new Color(50, 50, 50);
	final Color charcoalAlt     = new Color(50, 50, 50);
	final Color redAlt          = new Color(240, 0, 0);
	final Color textColor = darkGray;
	// Text colours of the instruction columns above.
	final Color addressColumnColor = darkGray, machineColumnColor = dimGray, labelColumnColor = purple,
			asmColumnColor = navy, commentColumnColor = darkGreen;

	private final int defaultWidth = 1400;
	private final int rowHeight = 200;
	private final int timeout = 5000;
	private final int gap = 200;

	/**
	 * Both are read once from the lower-cased os.name property. MemoryView checks isMacOs before
	 * installing the About, Quit and dock-icon handlers, and scale is 4 on macOS and 2 elsewhere.
	 */
	public final static boolean isMacOs = System.getProperty("os.name").toLowerCase().startsWith("mac os x");
	public final static boolean isWindows = System.getProperty("os.name").toLowerCase().startsWith("windows");
	final int scale = isMacOs ? 4 : 2;

	static final String subtitle = "A Y86 processor simulator";
	static final String[] credits = { "Assembles, runs and animates Y86 programs." };
	// The menu accelerator modifier (Ctrl, or Command on macOS).
	final int menuShortcutMask = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_DOWN_MASK
			: Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

	static {
		// Runs when the class loads, so the property is set before main builds any frame or menu
		// bar.
		System.setProperty("apple.laf.useScreenMenuBar", "true");
	}

    // GUI-specific flags
    protected boolean extendedColumns;
    protected boolean twoProcStateCols;
    protected boolean smallInsMemDpy;
    protected boolean regFileInOwnCol;
    protected boolean smallCurInsDpy;
    protected boolean showDataAddr;
    protected boolean animation;

	/**
	 * Set only by start, and null until then.
	 */
	protected MemoryView frame;

	private static final String ICON_PATH = "/images/icon.png";

	/**
	 * Must run on the event thread, as main arranges. The MemoryView constructor builds, packs and
	 * shows the window.
	 */
	@Override
	public void start() {
		// Create the GUI components
		frame = new MemoryView(this);
	}

    /**
     * Arguments still in the list after super(args) are rejected with the syntax message, so the
     * GUI accepts no further arguments of its own.
     */
    public UI(ArrayList<String> args) throws ArgumentException {
        super(args);
        if (args.size()!=0){
            throw new ArgumentException("Invalid command-line syntax.\n");
        }
		// Each flag is true only when its bracketed option string is in session.options; [showMac]
		// is the one that sets extendedColumns.
		extendedColumns = session.options.contains("[showMac]");
		twoProcStateCols  = session.options.contains("[twoProcStateCols]");
		smallInsMemDpy = session.options.contains("[smallInsMemDpy]");
		regFileInOwnCol = session.options.contains("[regFileInOwnCol]");
		smallCurInsDpy  = session.options.contains("[smallCurInsDpy]");
		showDataAddr    = session.options.contains("[showDataAddr]");
		animation       = session.options.contains("[animation]");

    }

    /**
     * Shared static styles for the cell views. For example, ViewTextField draws a LIGHT_GREY line
     * normally and a RED one when focused or editable, on a NEAR_WHITE background.
     */
    static final Font LABEL_FONT = new Font("Default", Font.BOLD, 12);
    static final Color NEAR_WHITE = new Color(250, 250, 250);
    static final Color LIGHT_GREY = new Color(200, 200, 200);
    static final Color MID_GREY = new Color(160, 160, 160);
    static final Color AMBER = new Color(255, 210, 0);
    static final Color RED = new Color(255, 0, 0);
    static final Font labelFont = LABEL_FONT;
    static final Color borderColor = MID_GREY;
    static final Color tableBackground = NEAR_WHITE;

    /**
     * Starts the GUI with the options given; an argument it does not understand prints the
     * message and exits with status 1.
     */
    public static void main(String[] args) {
        // The UI is built on the calling thread, so a bad argument fails before any window exists;
        // only start is queued on the Swing event thread.
        try {
            final UI ui = new UI(new ArrayList<>(java.util.Arrays.asList(args)));
            javax.swing.SwingUtilities.invokeLater(ui::start);
        } catch (ArgumentException e) {
            System.err.print(e.getMessage());
            System.exit(1);
        }
    }
}

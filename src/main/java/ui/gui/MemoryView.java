package ui.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import ui.Simulator;
import ui.SimulatorEvent;
import ui.TracePoint;
import ui.TraceTarget;
import unnamed.InvalidFileException;
import unnamed.OnlineStatusException;
import unnamed.RowKind;
import unnamed.RowTableModel;

/**
 * Main window. It observes the session's simulator and document and shows the instruction and data
 * tables side by side.
 */
@SuppressWarnings("serial")
class MemoryView extends JFrame implements Observer {

	final UI owner;
	// The fonts, colours and flags the tables read; the UI itself, set in the constructor.
	UI settings;
	ImageIcon icon = null;

	DataPairPanel mainPanel;
	StatusBar statusBar;
	Vector<ViewRefresher> views = new Vector<>();
	ComponentGroup stateListener = new ComponentGroup(this);
	final Vector<EditStateListener> editStateListeners = new Vector<>();
	final ListSelectionModel selectionModel = new DefaultListSelectionModel();
	ChangeListener changeListener = new ChangeListener(this);
	AboutDialog aboutDialog;
	boolean busy = false;
	// Set with busy: rows may not be inserted or deleted while the program runs.
	boolean editMode = false;
	// Whether the memory tables beside the code tables are shown (View > Show Memory).
	boolean memoryVisible = true;

	int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
	int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;

	AnimationPanel animationPanel = null;
	final SlowerAction slowerAction = new SlowerAction(this);
	final FasterAction fasterAction = new FasterAction(this);
	final AnimateAction animateAction = new AnimateAction(this);
	final PauseAnimationAction pauseAnimationAction = new PauseAnimationAction(this);
	final RunAction runAction = new RunAction(this);

	/**
	 * The icon must be set before installMacHandlers and AboutDialog, since both read it. pack()
	 * and setVisible() come last so the window is sized for every component added here.
	 */
	MemoryView(UI owner) {
		super(owner.title);
		this.owner = owner;
		settings = owner;
		animateAction.addPropertyChangeListener(pauseAnimationAction);
		animateAction.addPropertyChangeListener(slowerAction);
		animateAction.addPropertyChangeListener(fasterAction);
		runAction.addPropertyChangeListener(pauseAnimationAction);
		setTransferHandler(new FileDropHandler(this));
		addComponentListener(new MoveListener(this));
		addComponentListener(new ResizeListener(this));
		URL url = this.getClass().getResource("/images/icon.png");
		if (url != null) {
			icon = new ImageIcon(url);
			setIconImage(icon.getImage());
		}
		owner.session.addObserver(this);
		owner.session.document.addChangeListener(changeListener);
		// Closing only exits through MainFrameCloser, and only after quit() has confirmed any
		// unsaved changes.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new MainFrameCloser(this, owner));
		setJMenuBar(new MainMenuBar(this));
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		statusBar = new StatusBar(this);
		mainPanel = new DataPairPanel(this);
		contentPane.add(new ToolBar(this), BorderLayout.NORTH);
		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(statusBar, BorderLayout.SOUTH);
		animationPanel = newAnimationPanel();
		installMacHandlers();
		aboutDialog = new AboutDialog(this);
		pack();
		setVisible(true);
	}

	void setPanelEnabled(boolean enabled) {
		mainPanel.setActive(enabled);
	}

	/**
	 * Shows or hides the memory tables of every row, now and for rows loaded later.
	 */
	void setMemoryVisible(boolean visible) {
		memoryVisible = visible;
		for (Component column : new Component[] { mainPanel.rightPanel.getTopComponent(),
				mainPanel.rightPanel.getBottomComponent() }) {
			for (CodeDataRow row : ((ScrollableRowColumn) column).rows) {
				row.memoryPanel.setVisible(visible);
			}
		}
		mainPanel.revalidate();
	}

	/**
	 * Shows or hides the processor-state panel on the left.
	 */
	void setRegistersVisible(boolean visible) {
		mainPanel.leftPanel.setVisible(visible);
		mainPanel.revalidate();
	}

	void setBusy(boolean busy) {
		this.busy = busy;
		editMode = busy;
		refreshViews();
		for (EditStateListener listener : editStateListeners) {
			listener.onEditModeChanged(busy);
		}
	}

	/**
	 * Reflection keeps com.apple.eawt out of the compile-time dependencies. It is only touched on
	 * macOS, and any failure there becomes an AssertionError.
	 */
	void installMacHandlers() {
		if (UI.isMacOs) {
			try {
				MacOSAdapter.setAboutHandler(this, getClass().getDeclaredMethod("showAbout", (Class<?>[]) null));
				MacOSAdapter.setQuitHandler(this, getClass().getDeclaredMethod("quit", (Class<?>[]) null));
				if (icon != null) {
					Class<?> app_clazz = Class.forName("com.apple.eawt.Application");
					Method getApplication = app_clazz.getDeclaredMethod("getApplication");
					Method setDockIconImage = app_clazz.getDeclaredMethod("setDockIconImage", Image.class);
					setDockIconImage.invoke(getApplication.invoke(null), icon.getImage());
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * With custom options, showOptionDialog returns the chosen index, and "Discard Changes" is
	 * index 0, which equals YES_OPTION. Cancel or closing the dialog (-1) gives false.
	 */
	boolean quit() {
		if (owner.session.document.hasChanges()) {
			return (JOptionPane.showOptionDialog(this,
					"You have unsaved changes.  Do you really want to "
							+ "quit and lose them?", "Quit with UnsavedChanges", JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, new String[] { "Discard Changes", "Cancel" },
					"Cancel") == JOptionPane.YES_OPTION);
		}
		return true;
	}

	void showAbout() {
		// Places the dialog 22 px right of and below the frame's top-left corner.
		aboutDialog.setLocation((int) getLocation().getX() + 22, (int) getLocation().getY() + 22);
		aboutDialog.setVisible(true);
	}

	void loadFile(String path) {
		try {
			// animationPanel is replaced before open(), so a failed load still leaves a new panel in
			// place. A bad file type or an OnlineStatusException is reported on the status bar.
			// Anything else is an AssertionError.
			animationPanel.clear();
			animationPanel = newAnimationPanel();
			owner.session.document.open(path);
			loadInstructions();
			refreshViews();
			statusBar.showMessage("File loaded into memory.");
		} catch (InvalidFileException e) {
			statusBar.showMessage("Unable to load file; invalid file type.");
		} catch (OnlineStatusException e) {
			statusBar.showMessage(e.toString());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A new animation panel, running if the Run menu's Animate toggle is on, at the old panel's
	 * speed.
	 */
	AnimationPanel newAnimationPanel() {
		final AnimationPanel panel = new AnimationPanel(this, owner.session.document, mainPanel.leftPanel.transfers,
				1400, owner.monoBold, mainPanel.leftPanel.registers, mainPanel.rightPanel, statusBar,
				mainPanel.leftPanel.transfers);
		panel.setActive(Boolean.TRUE.equals(animateAction.getValue(Action.SELECTED_KEY)));
		if (animationPanel != null) {
			panel.setScale(animationPanel.getScale());
		}
		return panel;
	}

	/**
	 * Keeps the current origin and caps each side at both the content limit and the screen. For
	 * example, a 1800 px limit on a 1440 px screen gives 1440.
	 */
	void updateMaxBounds() {
		setMaximizedBounds(new Rectangle(getX(), getY(), Math.min(getMaxWidth(), screenWidth),
				Math.min(getMaxHeight(), screenHeight)));
	}

	int getMaxWidth() {
		return mainPanel.getTotalWidth();
	}

	int getMaxHeight() {
		// Height of everything outside mainPanel: menu, toolbar, status bar and insets. For
		// example, 700 - 600 = 100, and with a max minimum height of 500 that gives 600.
		int ext_height = getPreferredSize().height - mainPanel.getPreferredSize().height;
		return mainPanel.getMaxMinimumHeight() + ext_height;
	}

	void refreshViews() {
		for (ViewRefresher refresher : views) {
			refresher.refresh();
		}
	}

	TablePanel getSelectedView() {
		return mainPanel.rightPanel.getSelectedTable();
	}

	TablePanel getSelectedPanel() {
		return getSelectedView();
	}

	boolean isInsertAllowed() {
		return commitCellEditing();
	}

	/**
	 * Returns false only when an active cell editor refuses to stop, for example on an unparseable
	 * value. No selected table or no editor counts as committed.
	 */
	boolean commitCellEditing() {
		final TablePanel selected_panel = getSelectedView();
		if (selected_panel != null) {
			if (selected_panel.table.getCellEditor() != null) {
				if (!selected_panel.table.getCellEditor().stopCellEditing()) {
					return false;
				}
			}
		}
		return true;
	}

	void loadInstructions() {
		// Does nothing unless a document is loaded.
		if (owner.session.document.isLoaded()) {
			setTitle(owner.title.concat(" - ").concat(owner.session.document.getFileName()));
			// Client property that the macOS look and feel reads for the title-bar document icon.
			getRootPane().putClientProperty("Window.documentFile",
					new File(owner.session.document.getFilePath()));
			/* The first instructions table sets the initial PC */
			boolean pcSet = false;
			// Cleared first so that reloading does not duplicate rows.
			mainPanel.rightPanel.clear();
			for (RowTableModel model : owner.session.document.getTables()) {
				// Two separate views over the same model, one for each side of the row.
				CodeDataRow topRow = new CodeDataRow(this, model);
				CodeDataRow bottomRow = new CodeDataRow(this, model);
				mainPanel.rightPanel.addRow(topRow, bottomRow);
				// Only the first INSTRUCTIONS table sets the PC. If there is none, the PC is left
				// unchanged.
				if ((model.getKind() == RowKind.INSTRUCTIONS) && !pcSet) {
					pcSet = true;
					owner.session.setPc(model.getStartAddress());
				}
			}
			// Rows change the preferred size, so repack before the maximized bounds are
			// recomputed.
			pack();
			updateMaxBounds();
		}
	}

	/**
	 * Only Simulator events are handled. Their argument is a SimulatorEvent, and TRACE_POINT
	 * events are TracePoints. The simulator may call this off the event thread: the table lock
	 * runs on the event thread, the status bar marshals its own messages, and animationPanel.reset()
	 * stays on the caller's thread, which it paces.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (o instanceof Simulator) {
			final SimulatorEvent change = (SimulatorEvent) arg;
			switch (change.kind) {
			case INSTRUCTION_PROLOG:
				SwingUtilities.invokeLater(() -> setPanelEnabled(false));
				// The last instructions' read and write tints fade one step.
				AnimatedTable.fadeAll();
				animationPanel.reset();
				break;
			case TRACE_POINT:
				final TracePoint trace_point = (TracePoint) change;
				switch (trace_point.kind) {
				case BREAK:
					assert trace_point.location == TraceTarget.INSTRUCTION;
					// The address is shown in hex, for example 256 shows as 0x100. The assert
					// above runs only with -ea.
					statusBar.showMessage(String.format("Breakpoint at instruction 0x%x", trace_point.address));
					break;
				default:
					break;
				}
				break;
			case STOPPED:
				// A halt, a fault or Stop ended the program, for example "Halted at 0x45".
				statusBar.showMessage(String.format("%s at 0x%x", change.reason, change.pc));
				break;
			default:
				break;
			}
		}
	}
}

package ui.gui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

// The main menu bar of the GUI
class MainMenuBar extends JMenuBar {
	final MemoryView owner;
	
    MainMenuBar(MemoryView owner) {
    	super();

        this.owner = owner;
                
        JMenu menu;
        JMenuItem subMenu;
        // Menus appear in this order: File, Edit, View, Run, Debug and, except on macOS, Help.
        menu = new JMenu("File");
        this.add(menu);
        subMenu = new JMenuItem(new OpenAction(owner));
        menu.add(subMenu);
        menu.addSeparator();
        subMenu = new JMenuItem(new SaveAction(owner));
        menu.add(subMenu);
        subMenu = new JMenuItem(new SaveAsAction(owner));
        menu.add(subMenu);
        menu.addSeparator();
        subMenu = new JMenuItem(new CloseAction(owner));
        menu.add(subMenu);
        subMenu = new JMenuItem(new PrintAction(owner));
        menu.add(subMenu);
        // Quit is left out of the File menu on macOS.
        if(!UI.isMacOs) {
            menu.addSeparator();
            subMenu = new JMenuItem(new QuitAction(owner));
            menu.add(subMenu);
        }
        menu = new JMenu("Edit");
        this.add(menu);
        subMenu = new JMenuItem(new UndoAction(owner));
        menu.add(subMenu);
        subMenu = new JMenuItem(new RedoAction(owner));
        menu.add(subMenu);
        menu.addSeparator();
        subMenu = new JMenuItem(new InsertAboveAction(owner));
        menu.add(subMenu);
        subMenu = new JMenuItem(new InsertBelowAction(owner));
        menu.add(subMenu);
        subMenu = new JMenuItem(new DeleteAction(owner));
        menu.add(subMenu);
        menu = new JMenu("View");
        this.add(menu);
        subMenu = new JMenuItem(new ViewFormatAction(owner));
        menu.add(subMenu);

        subMenu = new JMenuItem(new ShowMemoryAction(owner));
        // The memory and registers items are always added and visible as a pair.
        JMenuItem subMenu2 = new JMenuItem(new ShowRegistersAction(owner));
        subMenu.setVisible(true);
        subMenu2.setVisible(true);
        menu.add(subMenu);
        menu.add(subMenu2);
        
        subMenu = new JMenuItem(new ClearHighlightsAction(owner));
        menu.add(subMenu);
        menu = new JMenu("Run");
        this.add(menu);
        // These entries reuse action objects held by owner, so every control built from the same
        // action shares its name and enabled state.
        subMenu = new JMenuItem(owner.runAction);
        menu.add(subMenu);
        subMenu = new JMenuItem(new StepAction(owner));
        menu.add(subMenu);
        subMenu = new JMenuItem(new StopAction(owner));
        menu.add(subMenu);
        menu.addSeparator();
        subMenu = new JMenuItem(new ResetAction(owner));
        menu.add(subMenu);
        
        // Animation controls appear only when animation is enabled.
        if(owner.owner.animation) {
            // With [animation] the animation starts switched on.
            owner.animateAction.setSelected(true);
            menu.addSeparator();
            subMenu = new JMenuItem(owner.animateAction);
            menu.add(subMenu);
            subMenu = new JMenuItem(owner.pauseAnimationAction);
            menu.add(subMenu);
        }
        
        menu.addSeparator();
        subMenu = new JMenuItem(owner.slowerAction);
        menu.add(subMenu);
        subMenu = new JMenuItem(owner.fasterAction);
        menu.add(subMenu);
        
        menu.addSeparator();
        subMenu = new JMenuItem(new ClearBreakpointsAction(owner));
        menu.add(subMenu);
        menu = new JMenu("Debug");
        subMenu = new JMenuItem(new DebugAction(owner));
        menu.add(subMenu);
        this.add(menu);
        // Help/About is left out on macOS, like Quit.
        if(!UI.isMacOs) {
            menu = new JMenu("Help");
            subMenu = new JMenuItem(new AboutAction(owner));
            menu.add(subMenu);
            this.add(menu);
        }
    }
}

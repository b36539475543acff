/*
 * Builds the window's menu bar with File, Edit, View, Run and Debug menus, plus Help when not on
 * macOS. Most items wrap a new action made for the owner view. Run, animate, pause, slower and
 * faster instead reuse action objects held by the owner, so any other control built on the same
 * objects shows the same enabled and selected state. The order of the add calls is the order users
 * see.
 */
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
        JMenuItem item;
        menu = new JMenu("File");
        this.add(menu);
        item = new JMenuItem(new OpenAction(owner));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(new SaveAction(owner));
        menu.add(item);
        item = new JMenuItem(new SaveAsAction(owner));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(new CloseAction(owner));
        menu.add(item);
        item = new JMenuItem(new PrintAction(owner));
        menu.add(item);
        // On macOS the File menu gets no Quit entry or the separator before it.
        if(!UI.isMacOs) {
            menu.addSeparator();
            item = new JMenuItem(new QuitAction(owner));
            menu.add(item);
        }
        menu = new JMenu("Edit");
        this.add(menu);
        item = new JMenuItem(new UndoAction(owner));
        menu.add(item);
        item = new JMenuItem(new RedoAction(owner));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(new InsertAboveAction(owner));
        menu.add(item);
        item = new JMenuItem(new InsertBelowAction(owner));
        menu.add(item);
        item = new JMenuItem(new DeleteAction(owner));
        menu.add(item);
        menu = new JMenu("View");
        this.add(menu);
        item = new JMenuItem(new ViewFormatAction(owner));
        menu.add(item);

        item = new JMenuItem(new ShowMemoryAction(owner));
        JMenuItem registersItem = new JMenuItem(new ShowRegistersAction(owner));
        item.setVisible(true);
        registersItem.setVisible(true);
        menu.add(item);
        menu.add(registersItem);
        
        item = new JMenuItem(new ClearHighlightsAction(owner));
        menu.add(item);
        menu = new JMenu("Run");
        this.add(menu);
        item = new JMenuItem(owner.runAction);
        menu.add(item);
        item = new JMenuItem(new StepAction(owner));
        menu.add(item);
        item = new JMenuItem(new StopAction(owner));
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(new ResetAction(owner));
        menu.add(item);
        
        // Animate and pause entries exist only when the owner's owner has animation set; otherwise
        // neither item is added.
        if(owner.owner.animation) {
            // With [animation] the animation starts switched on.
            owner.animateAction.setSelected(true);
            menu.addSeparator();
            item = new JMenuItem(owner.animateAction);
            menu.add(item);
            item = new JMenuItem(owner.pauseAnimationAction);
            menu.add(item);
        }
        
        // The speed items and Clear Breakpoints are added whether or not the animation entries
        // were.
        menu.addSeparator();
        item = new JMenuItem(owner.slowerAction);
        menu.add(item);
        item = new JMenuItem(owner.fasterAction);
        menu.add(item);
        
        menu.addSeparator();
        item = new JMenuItem(new ClearBreakpointsAction(owner));
        menu.add(item);
        menu = new JMenu("Debug");
        item = new JMenuItem(new DebugAction(owner));
        menu.add(item);
        this.add(menu);
        // Off macOS, About sits in its own Help menu; on macOS neither Help nor About is added
        // here.
        if(!UI.isMacOs) {
            menu = new JMenu("Help");
            item = new JMenuItem(new AboutAction(owner));
            menu.add(item);
            this.add(menu);
        }
    }
}

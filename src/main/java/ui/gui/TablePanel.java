package ui.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.Refreshable;

/**
 * Superclass for bordered panels containing tables.
 */
class TablePanel extends JPanel implements Refreshable {
    
    final AnimatedTable table;
    private final int extraHeight, extraWidth;
    private final boolean hasExpandable;
    
    /**
     * Create the table panel.
     */
    public TablePanel(String title, CellTableModel model,
            TableState messages, List<CellFormat> formats) {
        // Title goes north; the header and table share a bordered inner panel.
        super(new BorderLayout());
        
        //add label separately from panel that supports table header
        JLabel lbl = new JLabel(title, JLabel.CENTER);
        lbl.setFont(UI.labelFont);
        add(lbl, BorderLayout.NORTH);
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.setBorder(new CompoundBorder(new EmptyBorder(1, 1, 1, 1), new LineBorder(UI.borderColor, 1)));

        table = new AnimatedTable(model, messages, formats);
        table.setOwner(this);
        table.setBackground(UI.tableBackground);
        tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);
        add(tablePanel, BorderLayout.CENTER);
        
        //size panel using extra height and width needed to display table
        boolean isResizable = false;
        
        // A single resizable format makes the whole panel horizontally expandable.
        for(CellFormat format : formats)
            if(format.isResizable()) {
                isResizable = true;
                break;
            }
        
        hasExpandable = isResizable;
        
        //use default custom size: the inner panel's borders on both sides
        extraWidth = tablePanel.getInsets().left + tablePanel.getInsets().right;
        // The vertical margin is the title height plus 8 pixels, for example 24 for a 16-pixel
        // label.
        int vert = (int)lbl.getPreferredSize().getHeight() + 8;
        
        //if column headers must be displayed, increase height by the header's height
        if(!((String)table.getColumnModel().getColumns().nextElement().getHeaderValue()).trim().equals(""))
            vert += table.getTableHeader().getPreferredSize().height;
        extraHeight = vert;
        
        //set panel size
        Dimension dim = table.getPreferredSize(); 
        dim.height += extraHeight;
        dim.width += extraWidth;
        setPreferredSize(dim);
        
        // Expandable panels may widen to the table's maximum width but never grow taller than
        // their preferred height.
        if(hasExpandable)
            setMaximumSize(new Dimension(table.getMaximumSize().width, dim.height));
        else
            setMaximumSize(dim);
        
    }
    
    /**
     * Disallow all viewable cell changes or enable editing of table cells.
     * 
     * @param cellsEditable <code>true</code> to enable cell editing or <code>false</code>
     *                      to disallow all viewable cell changes
     */
    void setEditable(boolean cellsEditable) {
        table.setEditable(cellsEditable);
    }
    
    /**
     * Change the font size of every cell, and grow the
     * table if necessary to display all of its cells.
     * 
     * @param delta the points added to the font sizes
     */
    void resizeFonts(int delta) {
        table.resizeFonts(delta);
        updateSize();
    }
    
    /**
     * Grow the table if necessary so that it can display all of its cells.
     * Note that this makes the data panel several pixels larger than the
     * table itself, to account for any panel or column labels.
     */
    void updateSize() {

        // This repeats the constructor's sizing so panels follow table growth after row changes.
        Dimension dim = table.getPreferredSize(); 
        dim.height += extraHeight;
        dim.width += extraWidth;
        setPreferredSize(dim);

        if(hasExpandable)
            setMaximumSize(new Dimension(table.getMaximumSize().width, dim.height));
        else
            setMaximumSize(dim);
        
    }
    
    public void refresh() {
        updateSize();
    }
    
    public void onSelect(int row) {}

}

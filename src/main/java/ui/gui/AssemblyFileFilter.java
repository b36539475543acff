/*
 * Accepts a file name only when the whole name ends in ".s" or ".machine", matched
 * case-sensitively; the directory argument is not consulted.
 */
package ui.gui;

import java.io.File;
import java.io.FilenameFilter;

class AssemblyFileFilter implements FilenameFilter { 
    final MemoryView owner;
    final OpenAction openAction;
    
    AssemblyFileFilter(OpenAction openAction, MemoryView owner) {
        this.openAction = openAction;
        this.owner = owner;
    }
    
    public boolean accept(File dir, String name) {
        return name.matches(".*\\.(s|machine)");
    }
}

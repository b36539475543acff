/*
 * Lets a file be dropped onto the main frame. The first flavor whose data is a String is read as a
 * URL, its path is percent-decoded as UTF-8, and the file is loaded if the frame is not busy and
 * quit() agrees. Flavors that fail to read are skipped, and every drop reports success.
 */
package ui.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.TransferHandler;

class FileDropHandler extends TransferHandler {

	final MemoryView frame;

	FileDropHandler(MemoryView frame) {
		this.frame = frame;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport transferSupport) {
		return true;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport transferSupport) {
		Transferable t = transferSupport.getTransferable();
		for (DataFlavor flavor : t.getTransferDataFlavors()) {
			try {
				Object o = t.getTransferData(flavor);
				if (o instanceof String) {
					if (!frame.busy) {
						if (frame.quit()) {
							frame.loadFile(URLDecoder.decode(new URL((String) o).getFile(), "UTF-8"));
						}
					}
					// The first String ends the search even when the frame is busy or the user
					// cancels.
					break;
				}
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
		}
		return true;
	}
}

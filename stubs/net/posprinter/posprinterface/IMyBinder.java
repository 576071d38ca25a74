/* Stand-in for the POS printer SDK (net.posprinter), a vendor jar that no registry serves: a device, so
 * this is plain. */
package net.posprinter.posprinterface;

public interface IMyBinder {
    void connectBtPort(String address, UiExecute execute);

    void write(byte[] data, UiExecute execute);

    void acceptdatafromprinter(UiExecute execute);
}

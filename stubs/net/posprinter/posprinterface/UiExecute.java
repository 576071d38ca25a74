/* Stand-in for the POS printer SDK (net.posprinter), a vendor jar that no registry serves: a device, so
 * this is plain. */
package net.posprinter.posprinterface;

public interface UiExecute {
    void onsucess();

    void onfailed();
}

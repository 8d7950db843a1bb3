/*
 * Holds the name, address and BluetoothDevice read from one paired device, for display in a list
 * row and for conversion to JSON when joining.
 */
package dordalia.main;

import android.bluetooth.BluetoothDevice;

import core.base.BaseModel;

public class BluetoothDeviceModel extends BaseModel {

    private String name = "";
    private String address = "";

    private BluetoothDevice device = null;

    public BluetoothDeviceModel(BluetoothDevice device)
    {
        // A null device leaves name and address as empty strings and device as null.
        if (device != null)
        {
            name = device.getName();
            address = device.getAddress();

            this.device = device;
        }
    }

    public String getName()
    {
        // A device that reports no name gives an empty name.
        return name == null ? "" : name;
    }

    public String getAddress()
    {
        return "" + address;
    }

    public BluetoothDevice getDevice()
    {
        return this.device;
    }
}

/*
 * Orders printers with selected ones first, earliest selectTime first among them; unselected
 * printers compare as equal to each other.
 */
package example.general;

import core.base.BaseSort;

public class PrintSort extends BaseSort<PrintModel> {

  @Override
  public int compare(PrintModel left, PrintModel right) {

    if(!left.select && !right.select) {
      return 0;
    }
    if(left.select && right.select) {
      if(left.selectTime == right.selectTime) {
        return 0;
      } else {
        long value = left.selectTime - right.selectTime;
        return value <= 0 ? -1 : 1;
      }
    } else {
      return left.select ? -1 : 1;
    }
  }
}

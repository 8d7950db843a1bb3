/*
 * Holds an hour, minute and second triple given to the constructor and formats it as clock text.
 */
package core.utility.time;

public class TimeIncrease {

    private long hour = -750512;
    private long minutes = -750512;
    private long second = -750512;

    public TimeIncrease(long hour, long minutes, long second){
        this.hour = hour;
        this.minutes = minutes;
        this.second = second;
    }

    @Override
    public String toString() {
        // Minutes and seconds below 10 get one leading zero while hours never do, e.g. 1, 5, 7
        // gives "1:05:07" and 12, 30, 9 gives "12:30:09".
        if (minutes <10 && second<10){
            return hour+":0"+minutes+":0"+second;
        }else if(minutes <10){
            return hour+":0"+minutes+":"+second;
        }else if(second<10){
            return hour+":"+minutes+":0"+second;
        }else{
            return hour+":"+minutes+":"+second;
        }
    }
}

/*
 * Fragment base that, on creation, takes its host activity as an ActionListener, so subclasses can
 * send ActionMessage objects to it through mActionListener.doAction. If the host does not
 * implement ActionListener, onCreate stops with a ClassCastException naming the activity.
 */
package core.base;

import android.os.Bundle;
import android.view.View;

import core.manager.LogManager;

public class BaseActionFragment extends BaseFragment {

    /*******************************************************************************
     * Members
     *******************************************************************************/
    protected ActionListener mActionListener;

    /*******************************************************************************
     * Methods
     *******************************************************************************/
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both catch blocks log the original exception and replace it with a ClassCastException
        // carrying the same message, so callers see one error type.
        try {
            mActionListener = (ActionListener) getActivity();
        } catch (ClassCastException exception) {
            LogManager.tagDefault().error(exception.toString());
            throw new ClassCastException(getActivity().toString()
                    + " must implement ActionListener");
        } catch (Exception e) {
            LogManager.tagDefault().error(e.toString());
            throw new ClassCastException(getActivity().toString()
                    + " must implement ActionListener");
        }
    }

    /*******************************************************************************
     * Inner classes
     *******************************************************************************/
    public static class ActionMessage {
        /**
         * A plain carrier: what identifies the action, and arg1, arg2, object and view are
         * optional extras that stay 0 or null unless set.
         */
        public int what;
        public int arg1;
        public int arg2;
        public Object object = null;
        public View view = null;

        public ActionMessage(int what, int arg1) {
            this.what = what;
            this.arg1 = arg1;
        }

        public ActionMessage(int what) {
            this.what = what;
        }

        public ActionMessage() {
        }

        /**
         * Factories equivalent to the matching constructors.
         */
        public static ActionMessage newActionMessage(int what) {
            return new ActionMessage(what);
        }

        public static ActionMessage newActionMessage(int what, int arg1) {
            return new ActionMessage(what, arg1);
        }

    }

    /**
     * Implemented by the host activity, which receives the messages that subclasses pass to
     * mActionListener.
     */
    public interface ActionListener {
        void doAction(ActionMessage message);
    }

}

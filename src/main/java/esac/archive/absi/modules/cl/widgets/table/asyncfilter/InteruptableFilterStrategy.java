package esac.archive.absi.modules.cl.widgets.table.asyncfilter;

/**
 * Specify hoe filtering is done on the given object
 *            
 */
public interface InteruptableFilterStrategy {

        /**
         * Test an object for inclusion in a set.
         * 
         * @param object
         * @return return true if object meets the filter criteria
         */
        public boolean isIncluded(Object object);

        /**
         * Initialize the strategy
         * 
         * @param asynchronousFilter
         *            instance to interact with
         */
        public void init(AsynchronousFilter asynchronousFilter);
}

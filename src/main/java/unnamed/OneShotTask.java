/*
 * Marks itself as run and then calls the overridable onRun hook, so hasRun turns true as soon as
 * run starts.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class OneShotTask implements  Runnable{
    private AtomicBoolean executed = new AtomicBoolean();
    @Override
    public void run(){
        executed.set(true);

        onRun();
    }

    public void onRun(){

    }
    public boolean hasRun(){
        return executed.get();
    }
}

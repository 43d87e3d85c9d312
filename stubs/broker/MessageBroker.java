/*
 * Launcher of the JMS broker the code expects at tcp://localhost:61616: Apache ActiveMQ's
 * broker, in memory (what JBoss's JMS provider served). Usage: MessageBroker [url]
 */
package broker;

import org.apache.activemq.broker.BrokerService;

public class MessageBroker {

    public static void main(String[] args) throws Exception {
        BrokerService broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector(args.length > 0 ? args[0] : "tcp://localhost:61616");
        broker.start();
        System.out.println("Broker listening on " + broker.getTransportConnectors().get(0).getConnectUri());
        broker.waitUntilStopped();
    }
}

/*
 * Holds a function from any value to any value, exposed as producer.
 */
package app.state

class ProducerHolder(produceNewData: (Any?) -> Any?) {
    val producer = produceNewData
}

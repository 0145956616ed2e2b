// Stand-in for the platform's entity property type: only what the analyses call.
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}

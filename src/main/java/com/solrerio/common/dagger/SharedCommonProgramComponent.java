package com.solrerio.common.dagger;

/**
 * Holds one process-wide component so objects can inject themselves without passing it around.
 */
public abstract class SharedCommonProgramComponent
{
    //Singleton
    private static CommonProgramComponent commonProgramComponent;
    //Get the shared CommonProgramComponent instance
    public static CommonProgramComponent getComponent()
    {
        // Returns null until setComponent has been called.
        return commonProgramComponent;
    }
    //Set the shared CommonProgramComponent instance
    public static void setComponent(CommonProgramComponent commonProgramComponent)
    {
        SharedCommonProgramComponent.commonProgramComponent = commonProgramComponent;
    }
}

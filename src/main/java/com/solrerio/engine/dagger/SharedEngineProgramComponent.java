package com.solrerio.engine.dagger;

/**
 * Holds one process-wide component so engine objects can inject themselves without passing it
 * around.
 */
public abstract class SharedEngineProgramComponent
{
    //Singleton
    private static EngineProgramComponent engineProgramComponent;
    //Get the shared EngineProgramComponent instance
    public static EngineProgramComponent getComponent()
    {
        // Returns null until setComponent has been called.
        return engineProgramComponent;
    }
    //Set the shared EngineProgramComponent instance
    public static void setComponent(EngineProgramComponent engineProgramComponent)
    {
        // Replaces the component for every later getComponent call; passing null brings back the
        // unset state.
        SharedEngineProgramComponent.engineProgramComponent = engineProgramComponent;
    }
}
